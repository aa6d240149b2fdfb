package app.core2

import app.playlist.PlaylistDao
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** MainActionDispatcher 1: the main screen goes back to the tab that was selected last, or stays on the one that shows a notification's, link's or file's page. */
suspend fun restoreSelectedPage(activity: MainActivity) {
    val position = Options.selectedTab
    withContext(Dispatchers.Main) {
        val tabs = app.tabs.TabsManager.tabLayout
        tabs?.getTabAt(if (activity.uncovered) tabs.selectedTabPosition else position)?.select()
    }
}

/**
 * MainActionDispatcher 4: the saved queue (the queue playlist) comes back at its saved position,
 * is shown in the player, and the auto-play resumes it (SwitchTask 5); with none, the country's
 * playlist is loaded in its place (InitialConfigLoader).
 */
suspend fun preparePlayback(activity: MainActivity) {
    val saved = withContext(Dispatchers.IO) {
        PlaylistDao.loadTracks(PlaylistDao.open(activity), PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE))
    }
    // With no queue to bring back, the country's playlist takes its place (CurrentPlaylistUpdater),
    // named as the queue that a later start brings back.
    if (saved.isEmpty()) CurrentPlaylistUpdater(app.config.InitialConfigLoader(activity).load().also { it.name = activity.getString(com.at.R.string.queue) }).run()
    withContext(Dispatchers.Main) {
        if (app.playlist2.Playlist.current.isEmpty() && saved.isNotEmpty()) {
            // It is still the stored playlist that it was started from, when there was one; named as the queue
            // (Playlist.current), so that the player's Playlist button (MainActivityClickListener 21) shows it.
            app.playlist2.Playlist.current = app.playlist2.Playlist(Options.playlistId.takeIf { it > 0 } ?: -1L, 0, saved)
            com.at.BaseApplication.resumePlayback = true
            com.at.BaseApplication.handler.post(app.task.SwitchTask(5))
        }
        activity.setPlaylistAdapter(app.playlist2.Playlist.current)
        // The mini player names the current track, before any play.
        MainActivity.refreshPlayerState(activity)
        // The service, started before the country's list came, names its song too (as its start-up work does).
        if (saved.isEmpty()) com.at.player.PlayerService.instance?.let { if (it.foreground) it.startupTask.run() }
        // The queue's panel, when it read the stored queue first, lists this one instead.
        activity.refreshTrackLists(app.playlist2.Playlist.current)
        // The lyrics panel holds the current track's lyrics, before any play.
        activity.findViewById<android.widget.TextView>(com.at.R.id.lyricsText)?.text = NowPlaying.currentTrack().lyrics
        activity.refreshLyrics()
        ActivityTask(activity, 4).run()
    }
}
