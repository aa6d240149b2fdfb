/*
 * One suggestion row's data. The thumbnail defaults to empty and the source playlist to null.
 */
package app.search

import app.playlist2.Playlist

class Suggestion(
    val keyword: String,
    val type: SuggestionType,
    val thumbnail: String = "",
    val source: Playlist? = null
)
