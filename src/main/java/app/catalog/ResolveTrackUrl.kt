/*
 * Builds a playable link for a track by querying catalog URLs from GenreCatalog2 in turn and
 * returning the first non-empty answer. Every request goes through TrackParser.fetchJson, which
 * yields the first result's link or "". The result is "" only when every step comes back empty.
 */
package app.catalog

import android.content.Context
import app.core3.GenreCatalog2
import app.core3.TextFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.Track

// Tries the related lookup, then the id parts, then a title and artist search.
suspend fun resolveTrackUrl(context: Context, track: Track): String {
    // The related lookup runs only for ids with the "r_" prefix. A blank answer does not end the
    // search: such an id still reaches the id split below, where "r_abc" gives collectionId "r"
    // and trackId "abc".
    if (track.itemId.startsWith("r_")) {
        val key = TextFormatter.extractKey(track.sourceKey)
        val url = GenreCatalog2.relatedLookupUrl.value + key
        val result = TrackParser.fetchJson(context, url)
        if (result.isNotBlank()) return result
    }
    return withContext(Dispatchers.IO) {
        val pair = TrackParser.splitPair(track.itemId)
        var result = ""
        if (!pair.collectionId.isNullOrBlank()) {
            val url = GenreCatalog2.collectionLookupUrl.value + pair.collectionId
            result = TrackParser.fetchJson(context, url)
        }
        // The track-id search runs only when the collection lookup gave nothing. Its answer is
        // returned as is, even when empty.
        if (result.isNotEmpty()) {
            return@withContext result
        }
        if (!pair.trackId.isNullOrBlank()) {
            val url = GenreCatalog2.searchUrl() + pair.trackId
            return@withContext TrackParser.fetchJson(context, url)
        }
        return@withContext result
    }.takeIf { it.isNotEmpty() } ?: run {
        withContext(Dispatchers.IO) {
            var title = track.title
            // A whitespace-only title becomes "". With an artist "X", the query is then " X" with
            // a leading space.
            if (title.isBlank())
                title = ""
            var query = title
            val artist = track.artist
            if (artist.isNotBlank())
                query = "$title $artist"
            val url = GenreCatalog2.searchUrl() + TextFormatter.keywordQuery(query)
            return@withContext TrackParser.fetchJson(context, url)
        }
    }
}
