/*
 * Reads the queue track id from PlaylistDao on the caller's dispatcher, then switches to the main
 * thread to attach the queue fragment for it.
 */
package app.core2

import app.playlist.PlaylistDao
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueueSetupCoroutine(private val activity: MainActivity) {
    suspend fun run() {
        val id = PlaylistDao.getQueueTrackId(activity, 16).toLong()
        withContext(Dispatchers.Main) {
            FragmentQueueCoroutine(activity, id).run()
        }
    }
}
