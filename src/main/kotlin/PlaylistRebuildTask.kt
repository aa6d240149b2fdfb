import app.catalog.SearchTracksTask
import app.core2.ErrorReporter
import com.at.player.PlayerService
import java.net.URLEncoder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.ResolveLocalPathCoroutine
import track.resolve.Track

/**
 * A track the app made itself (types 150, 160, 170) gets its playable address first, becomes an
 * ordinary track, and is then played at [position]. A generated song (170) is only an artist and a
 * title: it becomes the catalogue's first match for them, as a search of them shows it.
 */
class PlaylistRebuildTask(
    private val service: PlayerService,
    private val track: Track,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (track.type == 170) SearchTracksTask(URLEncoder.encode("${track.artist} ${track.title}".trim(), "UTF-8"))
                .run().tracks.firstOrNull()?.let { track.updateStreamUrl(it.id); track.url = it.url; track.duration = it.duration }
            val address = ResolveLocalPathCoroutine(track).invoke()
            if (address.isNotEmpty() && address != track.id) track.path = address
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        track.type = 0
        withContext(Dispatchers.Main) { service.play(0L, position, true) }
    }
}
