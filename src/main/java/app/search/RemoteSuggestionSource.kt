/*
 * Merges remote query suggestions with matching entries from saved search history.
 * fetchSuggestions first filters the history through SuggestionUtils.collectSuggestions, which
 * calls this source's loadItems. It then fetches and parses remote suggestions and merges the two
 * lists, removing duplicates. A click passes the text to MessageSender.
 */
package app.search

import app.catalog.ResultParser
import app.config.ChannelConfig
import app.core2.ErrorReporter
import app.core3.HttpClients
import com.at.tracklist.MessageSender
import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException

class RemoteSuggestionSource : SuggestionSource {

    override val isLocal: Boolean = false

    override val title: String
        get() = BaseApplication.mainActivity?.getString(R.string.suggestions) ?: ""

    override suspend fun fetchSuggestions(query: String): List<Suggestion> {
        val localSuggestions = SuggestionUtils.collectSuggestions(this, query)
        // The query is URL-encoded as UTF-8, so spaces become '+', and substituted into the
        // ResultParser.keyTwo format template; only JSON errors are caught below.
        val body = HttpClients.instance().get(String.format(ResultParser.keyTwo, java.net.URLEncoder.encode(query, "UTF-8")))

        val parsed = ArrayList<Suggestion>()
        try {
            for (s in ResultParser.parseSuggestions(body)) {
                // Empty strings from the parser are skipped.
                if (s.isNotEmpty()) {
                    parsed.add(Suggestion(s, SuggestionType.SUGGESTION))
                }
            }
        } catch (e: JSONException) {
            // On a parse error the entries already added to parsed are kept.
            ErrorReporter.report(e)
        }

        // Remote entries come first, so on a case-insensitive clash the remote entry survives. For
        // example, remote "abc" and history "ABC" leave only "abc" with type SUGGESTION.
        val merged = parsed + localSuggestions
        val seen = HashSet<String>()
        val result = ArrayList<Suggestion>()
        for (item in merged) {
            val key = item.keyword.lowercase()
            if (seen.add(key)) result.add(item)
        }
        return result
    }

    override fun addCandidate(
        candidate: Triple<String, String?, Playlist?>,
        target: MutableList<Suggestion>
    ): Boolean {
        return SuggestionUtils.addCandidate(candidate, target)
    }

    override fun onSuggestionClick(text: String, playlist: Playlist?) {
        if (text.isNotEmpty()) MessageSender.send(text)
    }

    override suspend fun loadItems(): List<Suggestion> {
        // This empty playlist is the fallback when there is no main activity, which yields no
        // history items.
        var playlist = Playlist()

        val context = BaseApplication.mainActivity
        if (context != null) {
            // The past searches, as a playlist.
            playlist = withContext(Dispatchers.IO) { ChannelConfig.loadPlaylist(context) }
        }

        val tracks = playlist.tracks
        return tracks.map { track ->
            Suggestion(
                keyword = track.title,
                type = SuggestionType.HISTORY,
                thumbnail = track.thumbnail
            )
        }
    }
}
