/*
 * Shared helpers that filter a source's items by prefix and append each match as a suggestion
 * through the source's addCandidate.
 */
package app.search

import app.core2.ErrorReporter
import app.playlist2.Playlist
import org.json.JSONException

object SuggestionUtils {

    val SAMPLE_TITLES = arrayOf(
        "Ozuna", "Billie Eilish", "Counting Stars", "Calma",
        "Despacito", "Pink", "Taki Taki", "Maluma"
    )

    fun addCandidate(candidate: Triple<String, String?, Playlist?>, items: MutableList<Suggestion>): Boolean {
        // Returns the result of the list's add; a null thumbnail is stored as "".
        return items.add(
            Suggestion(
                keyword = candidate.first,
                type = SuggestionType.SUGGESTION,
                thumbnail = candidate.second ?: "",
                source = candidate.third
            )
        )
    }

    suspend fun collectSuggestions(source: SuggestionSource, query: String): List<Suggestion> {
        val result = ArrayList<Suggestion>()
        try {
            val items = source.loadItems()
            for (item in items) {
                val keyword = item.keyword
                // A keyword matches when its whole text, its second part or its third part starts
                // with the query, ignoring case. For "Rock - Live Set" and query "li", the space
                // split gives parts[2] = "Live", which matches. The "-" split gives " Live Set",
                // with a leading space, which does not match.
                if (keyword.startsWith(query, ignoreCase = true) ||
                    matchesAfterSeparator(query, " ", keyword) ||
                    matchesAfterSeparator(query, "-", keyword)
                ) {
                    source.addCandidate(
                        Triple(keyword, item.thumbnail, item.source),
                        result
                    )
                }
            }
        } catch (e: JSONException) {
            ErrorReporter.report(e)
        }
        return result
    }

    fun matchesAfterSeparator(query: String, separator: String, keyword: String): Boolean {
        if (!keyword.contains(separator)) return false
        // Only the second and third parts are checked, so in "a b c d" the query "d" does not
        // match.
        val parts = keyword.split(separator)
        return (parts.size > 1 && parts[1].startsWith(query, ignoreCase = true)) ||
            (parts.size > 2 && parts[2].startsWith(query, ignoreCase = true))
    }
}
