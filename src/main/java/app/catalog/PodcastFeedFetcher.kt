/*
 * Builds a podcast search URL from the terms, fetches it and parses the text into a new Playlist.
 */
package app.catalog

import app.core3.GenreCatalog2
import app.core3.ViewUtils
import app.playlist2.Playlist
import com.at.BaseApplication

suspend fun fetchPodcastFeed(searchTerms: String?): Playlist {
    // A null searchTerms is appended by StringBuilder as the text "null".
    val homeUrl = StringBuilder(GenreCatalog2.podcastUrlBase).append(searchTerms).toString()
    val results = ViewUtils.httpClient().fetchText(BaseApplication.mainActivity, homeUrl, false, null)
    val feed = Playlist()
    TrackParser.PODCAST_PARSER.parse(results, feed)
    val size = feed.tracks.size
    return feed
}
