package app.core2

import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.MainActivity

/**
 * The main screen's first setup, run on the main thread before the start-up runner: the artwork
 * pager gets the current playlist, the player is shown again when it was shown (Playlist.expanded,
 * set by SwitchTask 22 when a track is played) and not minimized, and the UI counts as ready for
 * the auto-play.
 */
class InitialSetupCoroutine(private val activity: MainActivity) {
    fun run() {
        // A playback session still running joins this screen (SwitchTask 3), so its queue is not auto-played again.
        app.task.SwitchTask(3).run()
        activity.setPlaylistAdapter(Playlist.current)
        // A screen made while a song plays shows its title, and its button pauses.
        MainActivity.refreshPlayerState(activity)
        if (com.at.player.PlayerService.instance?.playing == true) activity.setPlayIcon(com.at.R.drawable.pause_white_24)
        if (Playlist.expanded && !Playlist.minimized) activity.showMainLayout()
        BaseApplication.uiReady = true
    }
}
