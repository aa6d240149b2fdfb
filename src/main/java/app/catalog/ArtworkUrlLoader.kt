/*
 * Looks up a podcast's artwork URL over HTTP. It queries by podcast name when one is known (taken
 * from the track or pulled from its title) and by podcast ID otherwise. It falls back to an ID
 * lookup only when a name query returned items-free text. It returns the first parsed item's
 * artwork URL, or an empty string when nothing is found.
 */
package app.catalog

import android.content.Context
import app.core3.GenreCatalog2
import app.core3.TextFormatter
import app.core3.ViewUtils
import track.resolve.Track

suspend fun loadArtworkUrl(context: Context?, episode: Track): String {         
    val podcastID = episode.podcastId
    // A blank stored name is replaced by one extracted from the episode title, and only if both
    // are blank does the query use the ID.
    var podcastName = episode.podcastName.takeIf { it.isNotBlank() } ?: TextFormatter.extractPodcastName(episode.title)
    var apiUrl = if (podcastName.isBlank()) {
        GenreCatalog2.podcastUrlBase + podcastID
    } else {
        GenreCatalog2.podcastNameUrlTemplate + podcastName
    }

    var url = ""
    var result = ViewUtils.httpClient().fetchText(context, apiUrl, false, null)
    // A blank first response ends the search at once with no retry, so the result stays "".
    if (result.isNotBlank()) {
        val results = TrackParser.parseSearchItems(result)
        if (results.isNotEmpty()) {
            url = results[0].artworkUrl
        } else {
            // The retry needs both values. A name query that came back empty switches to the ID
            // lookup, while a query that already used the ID is not repeated.
            if (podcastName.isNotBlank() && podcastID.isNotBlank()) {
                apiUrl = GenreCatalog2.podcastLookupUrlBase() + podcastID
                result = ViewUtils.httpClient().fetchText(context, apiUrl, false, null)
                if (result.isNotBlank()) {
                    val data = TrackParser.parseSearchItems(result)
                    if (data.isNotEmpty()) {
                        url = data[0].artworkUrl
                    }
                }
            }
        }
    }
    return url
}
