/*
 * Runs a lookup for a query on LookupScope's dispatcher, then shows the shared source's
 * suggestions on the target activity.
 */
package app.search

import fetch.SearchQueryTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import lookup.LookupScope
import lookup.LookupTask
import app.ui.BaseActivity

class ShowResultsCoroutine(
    private val context: BaseActivity,
    private val query: String,
    private val target: BaseActivity
) {
    suspend fun run() {
        val out = ArrayList<Any?>()
        val request = SearchQueryTask(query, out, null)
        val result = LookupTask(request, context, out, null)
        // showSuggestions starts only after the lookup returns.
        withContext(LookupScope.dispatcher) { result.run() }
        SuggestionProvider.showSuggestions(target, SuggestionProvider.sharedSource)
    }
}
