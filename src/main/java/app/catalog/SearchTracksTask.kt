/*
 * Runs a track search by appending the query to a configured base URL, fetching the response, and
 * collecting each playable track from its "data" array into a new playlist.
 */
package app.catalog

import app.core3.GenreCatalog2
import app.core3.HttpClients
import app.core2.ErrorReporter
import app.playlist2.Playlist
import com.at.BaseApplication
import org.json.JSONObject
import org.json.JSONException

class SearchTracksTask(private val query: String) {

    suspend fun run(): Playlist {

        val url = GenreCatalog2.searchBaseUrl.value + query

        val results = HttpClients.getInstance().fetch(BaseApplication.mainActivity, url, false, null)
        val playlist = Playlist()

        // A blank response or a JSON error returns the playlist as built so far, empty or partial,
        // since errors are reported rather than thrown.
        if (!results.isBlank())
            try {
                val tracks = JSONObject(results).getJSONArray("data") // Parse results JSONArray

                for (j in 0 until tracks.length()) {

                    val r = tracks.getJSONObject(j)
                    val t = FeedStore.parseTrack(r)

                    if (t.isPlayable())
                        playlist.tracks.add(t)
                }

            } catch (e: JSONException) {
                ErrorReporter.report(e)
            }

        return playlist
    }
}
