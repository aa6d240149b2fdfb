package app.core3

import app.playlist2.Playlist
import com.at.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** playlistSyncLambda's last step, on the main thread: the main screen shows the grown queue. */
class ShowQueueBlock(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val playlist: Playlist,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadPlaylistTracks(playlist)
}
