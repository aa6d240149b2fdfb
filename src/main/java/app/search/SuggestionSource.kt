/*
 * Defines the contract a search suggestion provider implements: a title, an all-items loader,
 * query filtering, candidate appending and click handling.
 */
package app.search

import app.playlist2.Playlist

interface SuggestionSource {
    val isLocal: Boolean
    val title: String
    suspend fun fetchSuggestions(query: String): List<Suggestion>
    fun addCandidate(candidate: Triple<String, String?, Playlist?>, target: MutableList<Suggestion>): Boolean
    fun onSuggestionClick(text: String, playlist: Playlist?)
    suspend fun loadItems(): List<Suggestion>
}
