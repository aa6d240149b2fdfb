/*
 * Runs the Dropbox download for one item on the IO dispatcher, suspending the caller until it
 * finishes.
 */
package app.browser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DropboxDownloadStarter(
    val adapter: TrackAdapter,
    val item: BrowserItem
) {
    suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            DropboxDownloadLambda(adapter, item).invoke(this)
        }
    }
}
