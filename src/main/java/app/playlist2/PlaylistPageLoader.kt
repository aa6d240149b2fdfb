package app.playlist2

import app.core3.LanguageSettings
import app.catalog.ResultParser
import app.core3.HttpClients
import app.core3.TextFormatter
import com.at.MainActivity
import java.util.Locale
import track.resolve.Track

/**
 * Loads a window of search results matching the given search query.
 * @param activity to interact with
 * @param query to load
 */
suspend fun loadPlaylistPage(
    activity: MainActivity,
    query: String
): ArrayList<Track> {
    val results = ArrayList<Track>()
    val normalized = TextFormatter.normalize(query)
    // A query that normalizes to empty makes no request.
    if (normalized.isEmpty()) return results
    
    // The offset is formatted first and the query appended afterwards, so the query text is never
    // read as a format pattern.
    val path = String.format(Locale.US, LanguageSettings.searchFormat.value, 0)
    val base = path + normalized
    val userAgent: HttpClients = HttpClients.getInstance()
    val html = userAgent.fetch(activity, base, false, null)
    if (html.isNotEmpty()) {
        val model = Playlist()
        ResultParser.parseSearchResults(html, model)
        return model.tracks
    }
    return results
}
