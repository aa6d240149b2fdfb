/*
 * Fills the given playlist from a URL: it parses the first page, names the playlist and sets its
 * id from the starting URL, then fetches further pages while more exist. It finally drops repeated
 * tracks by id.
 */
package app.catalog

import android.content.Context
import app.core3.ActivityUtils
import app.core3.HttpClients
import app.core3.TextFormatter
import app.playlist2.Playlist
import track.resolve.Track

class PlaylistLoader(
    private val context: Context,
    private val url: String,
    private val playlist: Playlist) {

    private val parser = TrackParser.TRACK_PARSER

    private var lastUrl: String? = null
    private var pageIndex = 0
    private var pageLimit = 0

    suspend fun load() {

        /* First page */
        lastUrl = url

        var results = HttpClients.getInstance().fetch(context, lastUrl!!, true, null)
        parser.parse(results, playlist)

        playlist.name = "Hearthis tracks"

        playlist.id = ActivityUtils.hash(lastUrl!!.toByteArray())

        if (playlist.hasMorePages()) {

            /* Continue paging */
            playlist.updateArtwork(playlist.tracks[0].artworkUrl)
            pageIndex = 0
            pageLimit = 3

            // Post-increment lets pageIndex 0, 1 and 2 pass, so at most three more pages are
            // fetched, and paging stops once ten tracks are held.
            while (playlist.tracks.size < 10 && pageIndex++ < pageLimit) {

                lastUrl = TextFormatter.nextPageUrl(lastUrl!!)
                results = HttpClients.getInstance().fetch(context, lastUrl!!, true, null)

                parser.parse(results, playlist)
            }
        }

        /* Dedupe by id */
        var n = HashSet<String>()
        val uniqueTracks = ArrayList<Track>()

        for (e in playlist.tracks)
            // Keeps the first track for each id, in the original order.
            if (n.add(e.id)) uniqueTracks.add(e)

        playlist.tracks = uniqueTracks
    }
}
