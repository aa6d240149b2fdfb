/*
 * Resolves a playable URL for a track. Keys starting with "r_" already hold it; otherwise an id
 * lookup is tried before keyword searches.
 */
package app.catalog

import android.content.Context
import app.core3.GenreCatalog
import app.core3.TextFormatter
import track.resolve.Track

suspend fun getTrackUrlFromInfo(context: Context, track: Track): String {
    // Every "r_" is removed, so "r_abc" returns "abc".
    if (track.key.startsWith("r_")) return track.key.replace("r_", "")
    var url = ""
    var t = track.title
    var a = track.artist
    if (a.isBlank()) a = TextFormatter.artistFromUrl(track.feedUrl)
    val trackId = track.key
    val sp = if (TrackParser.isExcluded(trackId)) SplitPair() else TrackParser.splitPair(trackId)
    // Without an id part, the search uses the artist, or the title if there is no artist, and
    // retries by title when the artist search returns nothing.
    if (sp.first.isNullOrBlank()) {
        val term = if (a.isBlank()) t else a
        url = TrackParser.fetchJsonWith(context, GenreCatalog.searchUrlTemplate + TextFormatter.keywordQuery(term))
        if (url.isEmpty() && a.isNotBlank() && t.isNotBlank())
            url = TrackParser.fetchJsonWith(context, GenreCatalog.searchUrlTemplate + TextFormatter.keywordQuery(t))
    } else {
        val idUrl = GenreCatalog.trackLookupTemplate + sp.first
        url = TrackParser.fetchJsonWith(context, idUrl)
        // If the id lookup returns nothing, the pair's second part is used as the search term.
        if (url.isEmpty()) url = TrackParser.fetchJsonWith(context, GenreCatalog.searchUrlTemplate + sp.second)
    }
    return url
}
