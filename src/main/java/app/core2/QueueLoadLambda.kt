/*
 * Hands the player's current track list to LoadArtworkCoroutine on the IO dispatcher.
 */
package app.core2

import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.LoadArtworkCoroutine

class QueueLoadLambda(
    private val activity: MainActivity
) {

    suspend fun run() {
        // Captured before switching dispatchers.
        val tl = PlayerController.playlist.tracks
        withContext(Dispatchers.IO) {
            LoadArtworkCoroutine(activity, tl)
        }
    }
}
