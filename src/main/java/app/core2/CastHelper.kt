package app.core2

import android.content.ContextWrapper
import android.net.Uri
import androidx.mediarouter.app.MediaRouteButton
import app.core3.TextFormatter
import app.media.MediaCache
import app.util.AppUtils
import com.at.MainActivity
import com.at.components.options.Options
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.at.player.PlayerService
import com.google.android.gms.common.images.WebImage
import java.io.File
import track.resolve.Track

/**
 * Helper object for Google Cast functionality.
 * Handles casting tracks to Chromecast devices.
 */
object CastHelper {

    var mediaCache: MediaCache? = null

    /** Current cast session */
    var castSession: CastSession? = null

    /** The phone's own volume: silent while a Cast device plays the songs (the phone's player still moves the queue). */
    val localVolume get() = if (castSession != null) 0f else 1f

    /**
     * Cast a track to a connected Chromecast device.
     * Handles URL resolution and cover art processing.
     */
    fun castTrack(context: ContextWrapper, track: Track, startMs: Long = Options.positionMs, link: String? = null) {
        // A Dropbox file plays from its temporary link, asked for off the main thread as the phone's player asks; a file
        // that another app hands over (content://) is copied for the device off the main thread too.
        val location = PlayerController.locationOf(track)
        if (link == null && (track.isDropboxFolder || location.startsWith("content://"))) {
            // A link that comes after the user has moved on to another song, or ended the session, is not sent.
            Thread { (if (track.isDropboxFolder) PlayerController.uriOf(track).toString() else CastMediaServer.instance.value.urlFor(context, location)).let { PlayerService.mainHandler.post { if (castSession != null && track == PlayerService.currentTrack()) castTrack(context, track, startMs, it) } } }.start()
            return
        }
        val isVideo = track.isVideo()
        val isSmart = track.isLocal() || isVideo

        // Get track URL
        val uri = link ?: TextFormatter.formatUrl(location)
        val trackUrl: String = if (isSmart && !uri.startsWith("http")) {
            CastMediaServer.instance.value.urlFor(context, uri)
        } else {
            uri
        }

        // Process cover art
        var cover = track.coverArt
        if (cover.startsWith("http")) {
            // Keep HTTP URL as is
        } else if (cover.startsWith("content://")) {
            // Copy content URI to file for casting
            try {
                context.contentResolver.openInputStream(Uri.parse(cover))?.use { inputStream ->
                    val tempFile = File(context.cacheDir, "temp_cover_art.jpg")
                    tempFile.outputStream().use { os -> inputStream.copyTo(os) }
                    cover = CastMediaServer.instance.value.urlFor(context, tempFile.absolutePath)
                }
            } catch (e: Exception) {
                cover = ""
            }
        } else {
            cover = CastMediaServer.instance.value.urlFor(context, cover)
        }

        val url = Uri.parse(trackUrl)
        val title = track.title
        val subtitle = track.artist
        val sequentialMode = PlayerController.playFromStart

        castSession?.let { session ->
            try {
                // Pick the metadata type based on media type
                val mimeType = if (isVideo) MediaMetadata.MEDIA_TYPE_MOVIE else MediaMetadata.MEDIA_TYPE_MUSIC_TRACK

                // Create metadata
                val metadata = MediaMetadata(mimeType)
                metadata.putString(MediaMetadata.KEY_TITLE, title)
                metadata.putString(MediaMetadata.KEY_ARTIST, subtitle)

                if (cover.isNotEmpty()) {
                    val coverUri = Uri.parse(cover)
                    metadata.addImage(WebImage(coverUri))
                }

                // Build media info
                val contentType = if (isVideo) "video/mp4" else "audio/mp3"
                val mediaInfo = MediaInfo.Builder(url.toString())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(contentType)
                    .setMetadata(metadata)
                    .build()

                // Build load request
                val request = MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .setAutoplay(true)
                    .build()

                // Load media
                session.getRemoteMediaClient()?.let { remoteMediaClient ->
                    if (!sequentialMode) {
                        val items = arrayOf(
                            MediaQueueItem.Builder(mediaInfo)
                                .setAutoplay(true)
                                .build()
                        )
                        remoteMediaClient.queueLoad(items, 0, 0, startMs, null)
                    } else {
                        remoteMediaClient.load(request)
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
    }

    /**
     * Keeps the session that the Cast framework starts or resumes as [castSession] and sends it
     * the current track; an ended session is dropped. The phone is silent while a session is on.
     */
    val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = connected(session)
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = connected(session)
        override fun onSessionEnded(session: CastSession, error: Int) {
            castSession = null
            PlayerService.playerController?.player?.volume = localVolume
            PlayerService.instance?.focusListener?.let { if (it.lostInSession < 0) it.onAudioFocusChange(it.lostInSession) }
        }
        override fun onSessionStarting(session: CastSession) {}
        override fun onSessionStartFailed(session: CastSession, error: Int) {}
        override fun onSessionEnding(session: CastSession) {}
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
        override fun onSessionResumeFailed(session: CastSession, error: Int) {}
        override fun onSessionSuspended(session: CastSession, reason: Int) {}
    }

    private fun connected(session: CastSession) {
        castSession = session
        PlayerService.playerController?.player?.volume = localVolume
        val context = AppGlobals.application ?: return
        // The device goes on from where the phone's player is.
        if (NowPlaying.hasQueue()) castTrack(ContextWrapper(context), PlayerService.currentTrack(),
            PlayerService.instance?.takeIf { it.isReady() }?.currentPosition() ?: Options.positionMs)
    }

    /** Starts the Cast context (its options come from CastOptionsProvider) and listens for its sessions. */
    fun start(activity: MainActivity) {
        try {
            CastContext.getSharedInstance(activity).sessionManager
                .addSessionManagerListener(sessionListener, CastSession::class.java)
        } catch (e: Exception) {
            // Without Play services there is no Cast context, and nothing can be cast.
            ErrorReporter.report(e)
        }
    }

    /**
     * Initialize Cast button on the media route button.
     */
    fun setupCastButton(activity: MainActivity, button: MediaRouteButton?) {
        button?.let {
            try {
                CastButtonFactory.setUpMediaRouteButton(activity, it)
            } catch (e: Exception) {
                ErrorReporter.report(e)
                AppUtils.logEventWithValue("chromecast_button_init_error", e.message ?: "")
            }
        }
    }
}
