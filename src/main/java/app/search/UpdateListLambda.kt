/*
 * Swaps the adapter's items for a new list and redraws every row.
 */
package app.search

class UpdateListLambda(
    private val adapter: SuggestionAdapter,
    private val list: List<Suggestion>
) {
    fun run() {
        adapter.items = list
        adapter.notifyDataSetChanged()
    }
}
