/*
 * Suspending wrapper that asks the given FolderBrowser to refresh.
 */
package app.browser

import kotlinx.coroutines.CoroutineScope

class RefreshLambda(
    val browser: FolderBrowser
) {
    suspend fun invoke(scope: CoroutineScope) {
        browser.refresh()
    }
}
