/*
 * Maps a track to the path or URL it should be played from. Kinds are checked in order, so the
 * first matching branch wins. Remote tracks not yet downloaded get a stream URL resolved on the IO
 * dispatcher. Most other kinds prefer a stored path from TrackPaths and fall back to one built
 * from the id.
 */
package track.resolve

import android.os.Environment
import app.core2.AppSettings
import app.core3.RemoteConfigKeys
import app.core3.StreamUrlPatterns
import app.core3.TrackPaths
import app.catalog.resolveStreamUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveLocalPathCoroutine(private val track: Track) {

    suspend operator fun invoke(): String = when {
        track.isRemote() && !track.isDownloaded() ->
            withContext(Dispatchers.IO) {
                resolveStreamUrl(track.id)
            }

        // Uses ifEmpty, so unlike the later branches a whitespace-only stored path is returned
        // unchanged.
        track.isJamendo -> TrackPaths.resolve(track.id)
            .ifEmpty {
                // The fallback strips the id's prefix and prepends the remote-config prefix.
                RemoteConfigKeys.jamendoPathPrefix.value + track.id.replace("JAT_", "")
            }

        track.hasPathTemplate -> TrackPaths.resolve(track.id)
            .ifBlank { RemoteConfigKeys.templatedPathFormat.value.format(track.id) }

        track.isPodcast -> TrackPaths.resolve(track.id).ifBlank { track.id.replace("POD_", "") }
        track.isLocalFile() -> TrackPaths.resolve(track.id).ifBlank { track.id }
        track.isDropbox() -> TrackPaths.resolve(track.id)
            .ifBlank { RemoteConfigKeys.dropboxPathFormat.value.format(track.id) }

        // On-device tracks map into a folder under external storage, with the id's leading slash
        // removed so the path has no double separator; other tracks use the URL pattern.
        track.isDropboxFolder -> {
            AppSettings.getInstance()
            if (track.isOnDevice) Environment.getExternalStorageDirectory().toString() +
                    "/Music/atplayer/Dropbox/" + track.id.removePrefix("/")
            else StreamUrlPatterns.urlFor(track.id)
        }

        else -> track.id
    }
}
