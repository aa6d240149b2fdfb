package app.data

import app.core2.NowPlaying
import app.playlist.PlaylistDao
import com.at.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * loadNowPlaying's refresh, on the IO dispatcher: the queue's tracks of locator [id] whose title or
 * art is blank take them from the stored track of that locator.
 */
class RefreshTrackTask(
    private val id: String,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stored = PlaylistDao.getTrack(activity, id)
        if (stored.isPlaceholder()) return
        for (track in NowPlaying.queue.tracks) {
            if (track.id != id) continue
            if (track.title.isBlank()) track.title = stored.title
            if (track.artwork.isBlank()) track.artwork = stored.artwork
        }
    }
}
