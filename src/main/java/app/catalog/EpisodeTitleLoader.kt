/*
 * Fetches the episode record by its ID and returns the episode title formatted through a shared
 * template. It returns an empty string for non-episode tracks, blank responses, malformed JSON or
 * a parsed track that is not an episode.
 */
package app.catalog

import android.content.Context
import app.core2.ErrorReporter
import app.core3.GenreCatalog2
import app.core3.ViewUtils
import org.json.JSONException
import org.json.JSONObject
import track.resolve.Track

suspend fun loadEpisodeTitle(context: Context?, episode: Track): String {
    var title = ""
    if (episode.isEpisode) {
        val episodeID = episode.episodeId()
        val apiUrl = GenreCatalog2.episodeUrlTemplate + episodeID
        val result = ViewUtils.httpClient().fetchText(context, apiUrl, false, null)
        if (result.isNotBlank()) {
            // The episode is read from response.episode. A missing object yields an empty Track,
            // and a JSON error is reported and yields one too.
            val data: Track = try {
                val json = JSONObject(result)
                val jsonResponse = json.optJSONObject("response")
                var such: Track? = null
                val obj = jsonResponse?.optJSONObject("episode")
                if (obj != null) {
                    such = TrackParser.parseEpisode(obj)
                }
                such ?: Track()
            } catch (e: JSONException) {
                ErrorReporter.report(e)
                Track()
            }
            // The title is formatted only when the parsed track reports isEpisode, so the fallback
            // tracks reach this check like any other.
            if (data.isEpisode) {
                title = String.format(GenreCatalog2.episodeTitleFormat, data.title)
            }
        }
    }
    return title
}
