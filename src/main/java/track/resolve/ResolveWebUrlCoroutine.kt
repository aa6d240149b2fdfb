/*
 * Chooses a web address for a track, checking kinds in order so the first match wins. An empty
 * string means no address is available.
 */
package track.resolve

import app.catalog.resolveStreamUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveWebUrlCoroutine(private val track: Track) {

    suspend operator fun invoke(): String = when {
        track.isYouTubeVideo -> "https://youtu.be/${track.id}"
        // Downloaded remote tracks return the id itself; the rest resolve a stream URL on the IO
        // dispatcher.
        track.isRemote() -> if (track.isDownloaded()) {
            track.id
        } else {
            withContext(Dispatchers.IO) {
                resolveStreamUrl(track.id)
            }
        }

        // Non-streaming HTTP tracks use their id as the URL. Streaming ones get a built URL only
        // for one catalog kind and are otherwise empty.
        track.isHttp -> if (!track.isStreaming) track.id else {
            if (track.isJamendo) {
                "http://mp3l.jamendo.com/?trackid=${track.id.replace("JAT_", "")}&format=mp31&u=0"
            }
            else ""
        }

        track.isPodcast -> track.id.replace("POD_", "")
        track.isDropboxFolder -> track.id
        else -> ""
    }
}
