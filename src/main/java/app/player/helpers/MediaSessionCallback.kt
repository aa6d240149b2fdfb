/*
 * Carries media-session commands, from a car head unit or another controller, to the running
 * PlayerService. Each command is dropped when no service instance exists. Playback and seek
 * commands go straight to the service. Requests to play an id or a search load a playlist off the
 * main thread and then hand it to NowPlaying at a chosen position. Both entry points also reset
 * the saved playlist position and resume offset in Options. Custom actions add the current track
 * to favourites or end the whole process.
 */
package app.player.helpers

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.lifecycleScope
import app.catalog.FetchTask
import app.config.ConfigStore
import app.core2.AppGlobals
import app.core2.NowPlaying
import app.core3.ActivityUtils
import app.core3.GenreCatalog2
import app.core3.TextFormatter
import app.playlist.PlaylistDao
import app.loader.PlaylistLoadTask
import app.database.IoContext
import app.database.useDatabase
import app.playlist2.Playlist
import app.util.AppUtils
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.tracklist.MessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.resolve.MediaLoader
import kotlin.system.exitProcess

class MediaSessionCallback : MediaSessionCompat.Callback() {
    override fun onCustomAction(action: String?, extras: Bundle?) {
        super.onCustomAction(action, extras)

        // The favourite branch works on whatever PlayerService.currentTrack returns at this
        // moment. It marks that track first and then saves it to storage in the background.
        if (action == "CUSTOM_ACTION_FAVORITE") {
            PlayerService.instance?.let { service ->
                val track = PlayerService.currentTrack()
                // As the main screen's heart: no track, or one that is a favourite already, adds nothing.
                if (!track.isEmpty() && !track.isSaved()) {
                    PlaylistDao.markIfFavorites(PlaylistDao.FAVORITES_ID, track)
                    // The coroutine saves the track row before linking it to the favourites
                    // playlist by id, and only then tells the main screen. It does all of this on
                    // an IO thread, tied to the service's lifecycle.
                    service.lifecycleScope.launch(Dispatchers.IO) {
                        PlaylistDao.saveTracks(PlaylistDao.open(service), listOf(track), false)
                        PlaylistDao.save(service, track.id, PlaylistDao.FAVORITES_ID, track.coverArt)
                        com.at.BaseApplication.mainActivity?.addGenreTrack(service.getString(com.at.R.string.favorites), track)
                    }
                }
            }
            // These two calls run at once, not after the background save above, so the metadata
            // update can happen before the favourite is stored.
            PlayerService.instance?.scheduleHideIfNeeded()
            PlayerService.instance?.updateMetadata(false)
        } else if (action == "CUSTOM_ACTION_EXIT") {
            // When exit is disabled the button acts as a resume request. When it is enabled, state
            // is saved first, because exitProcess ends the process and nothing runs after it.
            if (AutoSettings.disableExit) {
                PlayerService.instance?.resumeIfPaused()
                return
            }

            ConfigStore.saveState(AppGlobals.application)
            exitProcess(0)
        }
    }

    override fun onPause() {
        super.onPause()
        // A pause request from the session is passed to resumeIfPaused on the service, as onStop
        // does below.
        PlayerService.instance?.resumeIfPaused()
    }

    override fun onPlay() {
        super.onPlay()
        PlayerService.instance?.applyPlayState(true)
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        super.onPlayFromMediaId(mediaId, extras)
        // Play requests pass 1 and prepare requests pass 2 as playIndex, which is handed on to
        // NowPlaying.play. A null id becomes an empty string, and playTrackById ignores that.
        playTrackById(1, mediaId ?: "")
        AppUtils.logAnalyticsEvent("car_play_from_media_id")
    }

    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        super.onPlayFromSearch(query, extras)
        // A null query becomes empty, so it takes playFromQuery's blank branch and loads the saved
        // playlist.
        playFromQuery(1, query ?: "")
        AppUtils.logAnalyticsEvent("car_play_from_search")
    }

    override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        super.onPrepareFromMediaId(mediaId, extras)
        playTrackById(2, mediaId ?: "")
    }

    override fun onPrepareFromSearch(mediaId: String?, extras: Bundle?) {
        super.onPrepareFromSearch(mediaId, extras)
        playFromQuery(2, mediaId ?: "")
    }

    override fun onSeekTo(pos: Long) {
        super.onSeekTo(pos)
        PlayerService.instance?.seekTo(pos)
    }

    override fun onSkipToNext() {
        super.onSkipToNext()

        val playerService = PlayerService.instance
        if (playerService != null) {
            // Skipping holds the service object's monitor, so it cannot overlap other code that
            // locks the same instance.
            synchronized(playerService) {
                playerService.skipToNext(true)
            }
        }
    }

    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        PlayerService.instance?.playPrevious()
    }

    override fun onSkipToQueueItem(queueId: Long) {
        super.onSkipToQueueItem(queueId)
        if (PlayerService.instance != null) {
            // The queue item is the queue's own track: it plays from the queue, at its position.
            val index = PlayerService.toQueueItems(NowPlaying.playlist.tracks).indexOfFirst { it.queueId == queueId }
            // An id that no queue item carries gives -1, and nothing is played.
            if (index >= 0) PlayerService.instance?.play(0L, index, true)
        }
        AppUtils.logAnalyticsEvent("car_play_from_queue")
    }

    override fun onStop() {
        super.onStop()
        PlayerService.instance?.resumeIfPaused()
    }

    companion object {
        @JvmStatic
        fun playTrackById(playIndex: Int, mediaId: String) {
            // Track ids are locators (a stored online track's) or numbers (a local file's).
            if (mediaId.isNotEmpty()) {
                val playerService = PlayerService.instance
                if (playerService != null) {
                    // Loading runs in the service's lifecycle scope on an IO thread, so it stops
                    // with the service. Database reads switch to IoContext.dispatcher.
                    playerService.lifecycleScope.launch(Dispatchers.IO) {
                        val playlist = Playlist()
                        // parentMediaId picks the source playlist: trending and radio fetch by
                        // genre, local loads device media, and anything else the saved playlist.
                        when (playerService.parentMediaId) {
                            "trending" -> {
                                val genreId = GenreCatalog2.genreId()
                                withContext(Dispatchers.IO) {
                                    FetchTask(playlist, playerService, genreId, "").run()
                                }
                            }
                            "radio" -> {
                                val genreId = GenreCatalog2.genreId()
                                withContext(Dispatchers.IO) {
                                    FetchTask(playlist, playerService, genreId, "").run()
                                }
                            }
                            "local" -> {
                                val localTracksOrder = Options.localTracksOrder
                                withContext(Dispatchers.IO) {
                                    MediaLoader(playlist, localTracksOrder, playerService, true).run()
                                }
                            }
                            else -> {
                                val loadTask = PlaylistLoadTask(playerService, null, playlist)
                                withContext(IoContext.dispatcher) {
                                    useDatabase(loadTask, playerService)
                                }
                                // An empty saved list is listed as the country's chart (MediaChildrenLoader).
                                if (playlist.needsReload()) FetchTask(playlist, playerService, app.playlist2.PlaylistHelper.getDefaultUrl(), "").run()
                            }
                        }
                        // An empty list was listed as the stored playlist (PlayerService.loadMediaItems).
                        if (playlist.needsReload()) withContext(IoContext.dispatcher) { useDatabase(PlaylistLoadTask(playerService, null, playlist), playerService) }

                        // Finds the first track whose id equals mediaId. For example, with ids [a,
                        // b, c] and mediaId "b", n becomes 1 and playback starts at position 1
                        // from 0 ms.
                        var i = 0
                        var n = -1
                        for (track in playlist.tracks) {
                            if (track.id == mediaId) {
                                n = i
                                break
                            }
                            i++
                        }
                        if (n > -1) {
                            Options.playlistPosition = n
                            Options.positionMs = 0L
                            // Only the shuffle change is moved to the main thread. NowPlaying.play
                            // itself is called from the IO coroutine.
                            withContext(Dispatchers.Main) { NowPlaying.shuffleOff() }
                            NowPlaying.play(playlist, playIndex, Options.playlistPosition, Options.positionMs)
                            return@launch
                        }

                        // Fallback: load the saved playlist and put the looked-up track at
                        // index 0, but only if it is available.
                        val trackPlaylist = Playlist()
                        val trackLoadTask = PlaylistLoadTask(playerService, null, trackPlaylist)
                        withContext(IoContext.dispatcher) {
                            useDatabase(trackLoadTask, playerService)
                        }
                        // The track is taken from the saved playlist if it is there, and otherwise
                        // looked up by id. It is inserted at the front only when isAvailable is
                        // true.
                        val track = trackPlaylist.tracks.firstOrNull { it.id == mediaId } ?: PlaylistDao.getTrack(playerService, mediaId)
                        if (track.isAvailable)
                            trackPlaylist.tracks.add(0, track)
                        // Nothing plays when the lookup fails and the saved playlist is empty.
                        if (!trackPlaylist.tracks.isEmpty()) {
                            Options.playlistPosition = 0
                            Options.positionMs = 0L
                            // Keep the first track of each id
                            val distinctTracks = trackPlaylist.tracks.distinctBy { it.id }
                            // Because distinctBy keeps the first occurrence, the copy inserted at
                            // index 0 wins. For example, [x, t, y] with t available becomes [t, x,
                            // t, y] and then [t, x, y], and play starts at t.
                            trackPlaylist.tracks.clear()
                            trackPlaylist.tracks.addAll(distinctTracks)
                            withContext(Dispatchers.Main) { NowPlaying.shuffleOff() }
                            NowPlaying.play(trackPlaylist, playIndex, Options.playlistPosition, Options.positionMs)
                        }
                    }
                }
            }
        }
    }

    /**
     * A blank query loads the saved playlist, and if that playlist is empty it retries with the
     * allLocal string resource.
     */
    fun playFromQuery(playIndex: Int, query: String) {
        if (query.isBlank()) {
            val playerService = PlayerService.instance
            if (playerService != null) {
                // As in playTrackById, the saved playlist is read on the database dispatcher.
                // Playback state is then changed on the main thread.
                playerService.lifecycleScope.launch(Dispatchers.IO) {
                    val playlist = Playlist()
                    val loadTask = PlaylistLoadTask(playerService, null, playlist)
                    withContext(IoContext.dispatcher) {
                        useDatabase(loadTask, playerService)
                    }
                    withContext(Dispatchers.Main) {
                        if (playlist.hasTracks()) {
                            Options.playlistPosition = 0
                            Options.positionMs = 0L
                            // A new list starts: shuffle goes off, as for a list's row.
                            NowPlaying.shuffleOff()
                            NowPlaying.play(playlist, playIndex, Options.playlistPosition, Options.positionMs)
                        }
                        else {
                            val string = AppGlobals.application?.getString(R.string.allLocal) ?: ""
                            // When the resource string is not blank, this call takes the branch
                            // below, where the guard stops any further retry.
                            playFromQuery(playIndex, string)
                        }
                    }
                }
            }
        }
        else {
            // A non-blank query is always forwarded first, and while the main screen exists (also behind
            // Home), whose search plays the results, nothing else is done here.
            MessageSender.send(query, 968)
            // The forwarded query is left to the main screen whenever ActivityUtils reports it
            // alive.
            if (ActivityUtils.isAlive(BaseApplication.mainActivity))
                return

            // Without the main screen, the query text is used only to guard the retry below. The
            // saved playlist is loaded and played from its start, as for a blank query.
            val playerService = PlayerService.instance
            if (playerService != null) {
                playerService.lifecycleScope.launch(Dispatchers.IO) {
                    val playlist = Playlist()
                    val loadTask = PlaylistLoadTask(playerService, null, playlist)
                    withContext(IoContext.dispatcher) {
                        useDatabase(loadTask, playerService)
                    }
                    withContext(Dispatchers.Main) {
                        if (playlist.hasTracks()) {
                            Options.playlistPosition = 0
                            Options.positionMs = 0L
                            // A new list starts: shuffle goes off, as for a list's row.
                            NowPlaying.shuffleOff()
                            NowPlaying.play(playlist, playIndex, Options.playlistPosition, Options.positionMs)
                        }
                        else {
                            val string = AppGlobals.application?.getString(R.string.allLocal) ?: ""
                            // Asked once: with nothing to play, asking again would go on without end.
                            if (query != string) playFromQuery(playIndex, string)
                        }
                    }
                }
            }
        }
    }
}
