package playback

import android.content.Context
import app.database.useDatabase
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the tracks of [playlist] (the ones playlistSyncLambda found for the queue) in the track
 * table; [update] refreshes the rows that are already there.
 */
class LoadPlaylistTask(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val playlist: Playlist,
    private val update: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        useDatabase(context) { PlaylistDao.saveTracks(this, playlist.tracks, update) }
    }
}
