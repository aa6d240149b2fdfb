package app.library

import app.browser.BrowserItem
import app.browser.DropboxDownloadStarter
import app.browser.TrackAdapter
import kotlinx.coroutines.CoroutineScope

/** The file menu's Download (ActionRunnable 1): fetches [item] of [adapter]'s list through DropboxDownloadStarter. */
class LibrarySyncJob(
    private val adapter: TrackAdapter,
    private val item: BrowserItem,
    @Suppress("UNUSED_PARAMETER") progress: ((Int) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DropboxDownloadStarter(adapter, item).invoke(scope)
    }
}
