/*
 * Loads the item list for a query on the caller's dispatcher and then updates the suggestion
 * adapter on the main thread.
 */
package app.search

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadListCoroutine(
    private val query: String,
    private val adapter: RecyclerView.Adapter<*>
) {
    suspend fun run() {
        // An empty query loads the default items, and any other query fetches suggestions for it.
        // A null shared source or a null result becomes an empty list.
        val res: List<*> = (if (query.length <= 0) {
            SuggestionProvider.sharedSource?.loadItems()
        } else {
            SuggestionProvider.sharedSource?.fetchSuggestions(query)
        }) ?: emptyList<Any?>()
        // The items are handed to the adapter on the main thread.
        @Suppress("UNCHECKED_CAST") val refresh = UpdateListLambda(adapter as SuggestionAdapter, res as List<Suggestion>)
        withContext(Dispatchers.Main) { refresh.run() }
    }
}
