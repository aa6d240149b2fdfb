/*
 * Turns a query string into either an immediate suggestion update or a background lookup, chosen
 * by kind.
 */
package app.search

import androidx.lifecycle.lifecycleScope
import app.core3.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.BaseActivity

class TextInputHandler(
    private val host: BaseActivity,
    private val kind: Int
) : (String) -> Unit {

    override fun invoke(query: String) {
        when (kind) {
            0 -> SuggestionProvider.showSuggestions(host, SuggestionProvider.sharedSource, query)
            else -> {
                // Skips the lookup for an activity that is no longer alive. lifecycleScope cancels
                // the launched job when the lifecycle is destroyed.
                if (ActivityUtils.isAlive(host)) {
                    host.lifecycleScope.launch(Dispatchers.IO) {
                        ShowResultsCoroutine(host, query, host).run()
                    }
                }
            }
        }
    }
}
