package app.core2

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import java.io.File
import track.resolve.Track

/**
 * Local playback for [PlayerService]: media3's ExoPlayer over local files and cached downloads.
 * The player is built on first use on the thread of [handler] (the main thread), with the
 * service's player listener from [listener] attached, so its events reach the service.
 * The companion holds the state that the screens read (`PlayerController.playlist` is the queue of
 * [NowPlaying]); `engine.PlayerController` and `app.player.PlayerController` name this class.
 */
class PlayerController(
    val service: PlayerService,
    private val listener: () -> Any,
) {
    /** The ExoPlayer, null until the first track is played. */
    @Volatile
    var player: ExoPlayer? = null

    /** The thread that owns the player. */
    val handler = Handler(Looper.getMainLooper())

    /** Whether a track is loaded and ready to play. */
    @Volatile
    var ready = false

    /** The track loaded last. */
    var track: Track? = null

    init {
        INSTANCE = this
        // The service's player exists: the start-up's auto-play of the saved queue may go on (SwitchTask 5),
        // unless it ran or the user started a queue (its start pick would move the queue's position).
        com.at.BaseApplication.playerReady = true
        if (!com.at.BaseApplication.autoPlayDone) handler.post(app.task.SwitchTask(5))
        // A task that waited for the service runs now (SwitchTask 28).
        handler.post(app.task.SwitchTask(28))
    }

    private fun ensurePlayer(): ExoPlayer {
        player?.let { return it }
        // A file whose host moves it from http to https (or back) is followed there, as a feed's addresses need.
        val http = androidx.media3.datasource.DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        val sources = androidx.media3.exoplayer.source.DefaultMediaSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(service, http))
        val exo = ExoPlayer.Builder(service, sources).setLooper(handler.looper).build()
        exo.setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
            false
        )
        (listener() as? Player.Listener)?.let { exo.addListener(it) }
        // A speed picked before this player was built.
        exo.setPlaybackSpeed(speed)
        // Silent while a Cast device plays the songs.
        exo.volume = CastHelper.localVolume
        player = exo
        // A video's window bound its view before this player was built (ServiceTask 6 runs before load).
        service.playerView?.player = exo
        // The sound effects attach to the new player's audio session.
        val session = exo.audioSessionId
        service.setupEqualizer(session)
        service.applyBassBoost(session)
        service.applyVirtualizer(session)
        service.applyReverb(session)
        return exo
    }

    /** The tracks asked for so far: a Dropbox link that comes back after a later track was asked for is not loaded. */
    internal var asked = 0

    /** Loads [track] and starts it at [positionMs] when [playWhenReady]. */
    fun playTrack(track: Track, positionMs: Long, playWhenReady: Boolean) {
        val ask = ++asked
        // A Dropbox file's temporary link is a network call, which the main thread may not make.
        if (track.isDropboxFolder) Thread { val uri = uriOf(track); handler.post { if (ask == asked) load(track, uri, positionMs, playWhenReady) } }.start()
        else handler.post { load(track, uriOf(track), positionMs, playWhenReady) }
    }

    private fun load(track: Track, uri: Uri, positionMs: Long, playWhenReady: Boolean) {
        val exo = ensurePlayer()
        this.track = track
        ready = false
        // While it plays, the screen off, the player keeps the phone awake, and for a stream its Wi-Fi too.
        exo.setWakeMode(if (track.requiresNetwork()) C.WAKE_MODE_NETWORK else C.WAKE_MODE_LOCAL)
        try {
            exo.setMediaItem(MediaItem.fromUri(uri), positionMs.coerceAtLeast(0L))
        } catch (e: IllegalStateException) {
            // A kind of stream that the app has no player part for (HLS, DASH) goes as a broken stream does;
            // the song before does not play on under its name.
            exo.stop()
            this.track = null
            (listener() as? Player.Listener)?.onPlayerError(androidx.media3.common.PlaybackException(e.message, e, androidx.media3.common.PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED))
            return
        }
        // As the play button does: without audio focus nothing starts.
        exo.playWhenReady = playWhenReady && service.requestAudioFocus()
        // Focus asked for again ends a duck, whose GAIN then never comes.
        if (exo.playWhenReady) exo.volume = CastHelper.localVolume
        exo.prepare()
        wasPlaying = playWhenReady
    }

    fun isPlaying(): Boolean {
        val exo = player ?: return false
        return exo.playWhenReady && exo.playbackState != Player.STATE_ENDED && exo.playbackState != Player.STATE_IDLE
    }

    /** Pauses because the user asked: playback does not come back by itself. */
    fun pauseByUser() {
        pausedByUser = true
        pause()
    }

    fun pause() {
        resumeOnFocus = false
        // A Dropbox link still on its way is not loaded to play after this pause; Play asks for it again (resume()).
        asked++
        handler.post {
            keepPlace()
            player?.playWhenReady = false
            wasPlaying = false
        }
    }

    /** The place in the queue's song is kept, so the next start plays on from there (StateTask). */
    fun keepPlace() {
        player?.takeIf { track == PlayerService.currentTrack() && it.playbackState != Player.STATE_ENDED }?.let { Options.positionMs = it.currentPosition }
    }

    fun resume() {
        pausedByUser = false
        resumeOnFocus = false
        handler.post {
            // Nothing loaded yet (an offline start left the start-up's auto-play waiting), or another song than the queue's (a start
            // refused offline moved the queue on): the queue's song plays, as the player screen's button plays it.
            // A song held before is left where it was: the queue's song starts from its start.
            val exo = player?.takeIf { track == PlayerService.currentTrack() } ?: return@post run {
                com.at.BaseApplication.autoPlayDone = true
                service.play(if (player == null) Options.positionMs else 0L, Options.playlistPosition, true)
            }
            if (exo.playbackState == Player.STATE_IDLE) exo.prepare()
            if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0L)
            exo.playWhenReady = true
            wasPlaying = true
        }
    }

    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
        // The phone's seek (its seek bar, the lock screen, a car) reaches the Cast device, as Play and Pause do.
        CastHelper.castSession?.remoteMediaClient?.seek(com.google.android.gms.cast.MediaSeekOptions.Builder().setPosition(positionMs).build())
    }

    fun getAudioSessionId(): Int = player?.audioSessionId ?: 0

    fun release() {
        handler.post {
            player?.release()
            player = null
            ready = false
        }
        if (INSTANCE === this) INSTANCE = null
        com.at.BaseApplication.playerReady = false
    }

    companion object {
        /** The live controller, null while the service has none. */
        @JvmField
        var INSTANCE: PlayerController? = null

        /** The playback speed picked on the player screen (PlaybackSpeedPicker). */
        @JvmField
        var speed = 1f

        /** The user paused: focus regained or a plugged headset do not resume. */
        @JvmField
        var pausedByUser = false

        /** A short loss of audio focus paused the song: it goes on when focus comes back. */
        @JvmField
        var resumeOnFocus = false

        /** Whether playback was going when it last changed. */
        @JvmField
        var wasPlaying = false

        /** Page changes of the artwork pager come from code, not the user. */
        @JvmField
        var ignorePageChanges = false

        /** Swiping the artwork pager back goes to the previous track. */
        @JvmField
        var allowPrevious = true

        /** The queue plays from its first track. */
        @JvmField
        var playFromStart = false

        /** Whether the main screen is in picture-in-picture ([MainActivity.inPip]). */
        @JvmStatic
        val inPictureInPicture: Boolean
            get() = com.at.BaseApplication.mainActivity?.inPip == true

        /** The queue (the same playlist as [NowPlaying.playlist]). */
        @JvmStatic
        var playlist: Playlist
            get() = Playlist.current
            set(value) { Playlist.current = value }

        @JvmStatic
        fun currentTrack(): Track = PlayerService.currentTrack()

        /**
         * The service's floating video follows the player's artwork ([bounds]) while the sheet
         * slides: the window is over it once the sheet is open ([offset] 1), else at its saved place.
         */
        @JvmStatic
        fun applyOffset(bounds: android.graphics.Rect, offset: Float, animate: Boolean) {
            val view = PlayerService.pipView ?: return
            val params = view.layoutParams as? android.view.WindowManager.LayoutParams ?: return
            // A window not sized yet (hidden to 1x1) stays so.
            if (params.width <= 1) return
            if (offset >= 1f) {
                params.x = bounds.left
                params.y = bounds.top
            } else {
                placeAtSavedPlace(params, app.core3.ScreenUtils.screenSize(view.context, true))
            }
            PlayerService.updateWindowLayout(view, params)
        }

        /** Puts the window of [params] at its saved place, kept on the [screen] as it is now turned, as a turn keeps it (PlayerService.onConfigurationChanged). */
        @JvmStatic
        fun placeAtSavedPlace(params: android.view.WindowManager.LayoutParams, screen: android.graphics.Point) {
            params.x = Options.x.coerceIn(0, maxOf(0, screen.x - params.width))
            params.y = Options.y.coerceIn(0, maxOf(0, screen.y - params.height))
        }

        @JvmStatic
        fun isPlayingVideo(): Boolean = currentTrack().isVideo()

        @JvmStatic
        fun isPlayingStream(): Boolean = currentTrack().isStream()

        @JvmStatic
        fun play(playlist: Playlist, mode: Int, position: Int, positionMs: Long) =
            NowPlaying.play(playlist, mode, position, positionMs)

        /** Plays or pauses the current track from the main screen. */
        @JvmStatic
        fun play(activity: MainActivity?) {
            val service = PlayerService.instance
            if (service == null) {
                activity?.let { app.player.helpers.ServiceHelper.bindService(it) }
                return
            }
            if (!service.playing) service.play(Options.positionMs, Options.playlistPosition, true)
            else service.togglePlayback(false)
        }

        /** Where [track]'s audio is: its file (a podcast's or music search's download while it is there), else that audio's address, else its own locator. */
        @JvmStatic
        fun locationOf(track: Track): String = track.path.takeUnless { track.isCatalogueAudio && !track.isCached() }.orEmpty().ifEmpty { if (track.isPodcast) track.downloadUrl() else if (track.isJamendo) track.url else track.id }

        /** The file or address ExoPlayer opens for [track]; a Dropbox file plays from its temporary link. */
        @JvmStatic
        fun uriOf(track: Track): Uri {
            val location = locationOf(track)
            return when {
                track.isDropboxFolder -> Uri.parse(app.core3.DropboxFiles.queryValue(track.id))
                location.startsWith("/") -> Uri.fromFile(File(location))
                else -> Uri.parse(location)
            }
        }
    }
}
