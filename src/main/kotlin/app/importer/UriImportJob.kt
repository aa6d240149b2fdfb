package app.importer

import com.at.MainActivity
import com.at.tracklist.MessageSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Takes in the shared file ([ImportHelper.pendingUri], then cleared): it is played. [progress],
 * when given, hears 100 once the file is handed to the player.
 */
class UriImportJob(
    private val activity: MainActivity,
    private val progress: ((Int) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uri = ImportHelper.pendingUri ?: return
        ImportHelper.pendingUri = null
        withContext(Dispatchers.Main) {
            MessageSender.playTrack(uri.toString())
            progress?.invoke(100)
        }
    }
}
