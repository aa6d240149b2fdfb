package folders

import app.browser.FolderBrowser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lists [browser]'s folder again (after its sort order changed, DialogCallbacks 6). [progress] hears 100 when done. */
class FolderReload(
    private val browser: FolderBrowser,
    private val progress: ((Int) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            browser.refresh()
            progress?.invoke(100)
        }
    }
}
