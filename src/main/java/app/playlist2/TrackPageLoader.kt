/*
 * Fetches page 1 of the search endpoint with the query appended and scans the returned HTML for
 * each video link prefix. For each match it takes the text after the link as artist and album, the
 * id after the video id marker, and a label after the watch marker. A matched entry becomes a
 * filtered track only when its label is not blank. When the model still needs more, entries under
 * the page marker are parsed into the same model.
 */
package app.playlist2

import app.catalog.ResultParser
import app.catalog.TrackFilter
import app.core3.GenreCatalog2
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
suspend fun loadTrackPage(
    activity: MainActivity,
    query: String
): ArrayList<Track> {
    val path = StringBuilder(String.format(Locale.US, ResultParser.searchEndpoint, 1)).append(query).toString()
    val results = ArrayList<Track>()
    val userAgent: HttpClients = HttpClients.getInstance()
    // Page 1 fills the endpoint's placeholder before the query is appended.
    val html = userAgent.fetch(activity, path, false, null)
    // An empty response returns the empty list without scanning.
    if (html.isEmpty()) return results
    val model = Playlist()
    var start = 0
    while (true) {
        val index = html.indexOf(ResultParser.videoLinkPrefix, start)
        if (index == -1) break
        // Moving one past the match makes the next search find a later link; without it the loop
        // would stop at the same index forever.
        start = index + 1
        // Skips the ">" and one more character; for ">" at 50 the text starts at 52.
        val valueStart = html.indexOf(">", start) + 2
        var valueEnd = html.indexOf("<", valueStart)
        val bounds = html.substring(valueStart, valueEnd)
        val info = bounds.trim { it <= ' ' }
        val prefixIdx = html.indexOf(GenreCatalog2.videoIdMarker.value, valueStart)
        valueEnd = prefixIdx + GenreCatalog2.videoIdMarker.value.length
        // Video ids are 11 characters long
        val idPart = html.substring(valueEnd, valueEnd + 11)
        val labelIdx = html.indexOf(ResultParser.watchMarker, start)
        val tagEnd = html.indexOf(">", labelIdx) + 1
        val label = html.substring(tagEnd, html.indexOf("<", tagEnd))
        // Entries with a blank label are dropped and never reach the filter.
        if (label.isNotBlank()) {
            val pair = TextFormatter.splitPair(info)
            val track = Track()
            track.urlId = idPart
            track.artist = TextFormatter.decodeText(pair.second)
            track.album = TextFormatter.decodeText(pair.first)
            track.image = TextFormatter.thumbnailUrl(idPart)
            track.subtitle = label
            track.kind = 1
            track.shortId = idPart
            if (TrackFilter.isAllowedTrack(track)) {
                model.tracks.add(track)
            }
        }
    }
    if (model.needsMore()) {
        ResultParser.parseEntries(
            html, GenreCatalog2.pageMarker.value,
            GenreCatalog2.pageKeys(), model
        )
    }
    return model.tracks
}
