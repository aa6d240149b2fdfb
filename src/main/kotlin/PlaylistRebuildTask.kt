import app.core2.ErrorReporter
import com.at.player.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.ResolveLocalPathCoroutine
import track.resolve.Track

/**
 * A track the app made itself (types 150, 160, 170) gets its playable address first, becomes an
 * ordinary track, and is then played at [position].
 */
class PlaylistRebuildTask(
    private val service: PlayerService,
    private val track: Track,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val address = ResolveLocalPathCoroutine(track).invoke()
            if (address.isNotEmpty() && address != track.id) track.path = address
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        track.type = 0
        withContext(Dispatchers.Main) { service.play(0L, position, true) }
    }
}
