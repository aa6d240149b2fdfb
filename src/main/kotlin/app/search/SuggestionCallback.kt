package app.search

import app.playlist2.Playlist

/**
 * The search opened from the image tiles (ClickActionHandler kind 5): it suggests as the remote
 * search does (the typed text completed by the suggestion service, then the local matches) and a
 * picked suggestion is searched for. [source] is the tiles' screen it was opened from.
 */
class SuggestionCallback(val source: Any?) : SuggestionSource {
    private val remote = RemoteSuggestionSource()

    override val isLocal: Boolean get() = remote.isLocal

    override val title: String get() = remote.title

    override suspend fun fetchSuggestions(query: String): List<Suggestion> = remote.fetchSuggestions(query)

    override fun addCandidate(candidate: Triple<String, String?, Playlist?>, target: MutableList<Suggestion>): Boolean =
        remote.addCandidate(candidate, target)

    override fun onSuggestionClick(text: String, playlist: Playlist?) = remote.onSuggestionClick(text, playlist)

    override suspend fun loadItems(): List<Suggestion> = remote.loadItems()
}
