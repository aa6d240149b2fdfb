package app.core2

import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import track.resolve.Track

/**
 * The player's queue: the playlist being played ([current], [playlist] and [queue] are the same
 * one, kept in [Playlist.current]), the position in it (`Options.playlistPosition`) and the calls
 * that start it. [PlayerController]'s static side reads the same state.
 */
object NowPlaying {
    /** The queue. */
    @JvmStatic
    var current: Playlist
        @JvmName("getCurrentPlaylist") get() = Playlist.current
        @JvmName("setCurrentPlaylist") set(value) { Playlist.current = value }

    @JvmStatic
    var playlist: Playlist
        get() = Playlist.current
        set(value) { Playlist.current = value }

    @JvmStatic
    val queue: Playlist
        get() = Playlist.current

    /** The holder of [queue]: this object. */
    @JvmStatic
    val queueHolder: NowPlaying
        get() = this

    /** The player over the queue. */
    @JvmStatic
    val player: NowPlaying
        get() = this

    /** The running playback service, null while none runs. */
    @JvmStatic
    val instance: PlayerService?
        get() = PlayerService.instance

    /** Asks the service to play on when it starts. */
    @JvmField
    var autoplay = false

    /** Whether the floating bubble is shown. */
    @JvmField
    var floatingShown = false

    /** Whether the player screen is shown. */
    @JvmField
    var shown = false

    /** Whether a video plays in the player's window. */
    @JvmStatic
    val isVideoShowing: Boolean
        get() = PlayerService.windowLayout?.parent != null && currentTrack().isVideo()

    /** The track at the queue position, an empty track when the position is outside the queue. */
    @JvmStatic
    fun currentTrack(): Track = PlayerService.currentTrack()

    /** The current track (Java callers). */
    @JvmStatic
    fun getCurrent(): Track = currentTrack()

    @JvmStatic
    fun currentItem(): Track = currentTrack()

    /** Counts the songs and lists that the user picked to play: a list that answers after a later pick does not play. */
    @JvmField
    var picks = 0

    /** The track whose menu a list row opens, null for the playing one. */
    @JvmField
    var selected: Track? = null

    /** The queue's place of the row whose menu is open, -1 for a row of another list. */
    @JvmField
    var selectedIndex = -1

    /** The track the track menu is opened for. */
    @JvmStatic
    fun selectedTrack(): Track = selected ?: currentTrack()

    @JvmStatic
    fun hasQueue(): Boolean = Playlist.current.isNotEmpty()

    /** Whether the service runs and a track is playing. */
    @JvmStatic
    fun isActive(): Boolean = PlayerService.instance?.playing == true

    /** Nothing plays. */
    @JvmStatic
    fun isIdle(): Boolean = !isActive()

    /**
     * Makes [playlist] the queue and plays its track at [position] from [positionMs]. [mode] 1
     * plays; 2 only prepares (the queue and position are set, nothing starts).
     */
    @JvmStatic
    fun play(playlist: Playlist, mode: Int, position: Int, positionMs: Long) {
        Playlist.current = playlist
        // The stored playlist the player is on, or none (0) (Options.playlistId: the car's saved list, the start's auto-play, shuffle's undo).
        Options.playlistId = playlist.id.coerceAtLeast(0L)
        Options.playlistPosition = position
        Options.positionMs = positionMs
        // A queue the user started leaves nothing for the start-up's auto-play (SwitchTask 5).
        BaseApplication.autoPlayDone = true
        // The queue is stored (the queue playlist): the queue panel and the next start read it.
        app.data.PlaylistStore.save(playlist, playlist.tracks)
        val service = PlayerService.instance
        BaseApplication.handler.post {
            if (mode == 1) {
                // Started from the media session with no screen (a car): the service is not in the foreground
                // and has no player yet. It is bound as the main screen binds it, which sends it there once and
                // makes the player, and only then plays (SwitchTask 28).
                if (service != null && !service.foreground) {
                    PlayerService.pendingTask = com.at.player.PendingTask { PlayerService.pendingTask = null; service.play(positionMs, position, true) }
                    app.player.helpers.ServiceHelper.bindService(service.applicationContext)
                } else service?.play(positionMs, position, true)
                // Playing shows the player (SwitchTask 22; set up the first time). Its button shows Pause; with nothing
                // playing yet it shows Play until the player's event that the song started (none where it cannot start).
                app.task.SwitchTask(22).run()
                if (service?.playing != true) BaseApplication.mainActivity?.setPlayIcon(com.at.R.drawable.play_white_24)
            }
            service?.updateMetadata(true)
            // The player's artwork pager and the queue panel show the new queue.
            BaseApplication.mainActivity?.run { loadPlaylistTracks(playlist); refreshTrackLists(playlist) }
        }
    }

    /**
     * A new list starts: shuffle goes off, as when a list's row is tapped (ActionRunnable; the queue's
     * own rows keep it), so that unshuffling does not put back the order of the list before.
     */
    @JvmStatic
    fun shuffleOff() {
        if (!Options.shuffle) return
        Options.shuffle = false
        BaseApplication.mainActivity?.updateShuffleButton()
    }

    @JvmStatic
    fun playPlaylist(playlist: Playlist, mode: Int, position: Int, positionMs: Long) =
        play(playlist, mode, position, positionMs)

    /** Puts [tracks] in the queue and plays the first; false when there is nothing to play. */
    fun load(tracks: List<Track>): Boolean {
        if (tracks.isEmpty()) return false
        shuffleOff()
        play(Playlist(tracks = ArrayList(tracks)), 1, 0, 0L)
        return true
    }

    /**
     * The queue changed (shuffled, restored or edited): [playlist] becomes the queue and is stored,
     * and the session and the notification show it. [showToast] says so to the user.
     */
    @JvmStatic
    fun update(playlist: Playlist, showToast: Boolean) {
        Playlist.current = playlist
        // The stored queue takes the new order: the queue panel and the next start read it.
        app.data.PlaylistStore.save(playlist, playlist.tracks)
        val service = PlayerService.instance
        BaseApplication.handler.post {
            // The session's queue (a car's, the lock screen's) is sent again.
            service?.updateMetadata(true)
            if (showToast) {
                val context = BaseApplication.appContext
                app.ui.ToastHelper.show(context, context?.getString(com.at.R.string.queue_updated))
            }
        }
    }

    @JvmStatic
    fun updatePlaylist(playlist: Playlist) = update(playlist, false)

    /** Stops the video in the player's window; [hide] also hides the window. */
    @JvmStatic
    fun stopVideo(hide: Boolean) {
        PlayerService.pauseIfPlaying()
        if (hide) PlayerService.instance?.hideWindow()
    }

    /** Moves the main screen into picture-in-picture. */
    @JvmStatic
    fun enterPip() {
        val activity = BaseApplication.mainActivity ?: return
        if (android.os.Build.VERSION.SDK_INT >= 26) activity.enterPictureInPictureMode()
    }
}
