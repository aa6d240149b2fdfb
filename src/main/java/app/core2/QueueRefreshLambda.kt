/*
 * Works like QueueLoadLambda, but hands the given playlist's tracks, not the player's, to
 * LoadArtworkCoroutine on the IO dispatcher.
 */
package app.core2

import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist2.Playlist
import app.playlist.LoadArtworkCoroutine

class QueueRefreshLambda(
    private val activity: MainActivity,
    private val playlist: Playlist
) {

    suspend fun run() {
        val tl = playlist.tracks
        withContext(Dispatchers.IO) {
            LoadArtworkCoroutine(activity, tl)
        }
    }
}
