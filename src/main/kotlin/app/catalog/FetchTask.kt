/*
 * Fetches a playlist document over HTTP and appends its valid tracks to the given playlist. invoke
 * simply calls run, so the network read happens on whatever thread or dispatcher the caller uses.
 * Any failure is reported and swallowed, and tracks added before the failure stay in the playlist.
 */
package app.catalog

import android.content.Context
import app.core2.ErrorReporter
import app.playlist2.Playlist
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import track.resolve.Track

/**
 * Loads the playlist at [url] into [playlist]: a JSON list of tracks (or an object holding one
 * under "tracks" or "items"), each with id, title, artist and thumbnail. A blank address loads
 * nothing.
 */
class FetchTask(
    private val playlist: Playlist,
    private val context: Context,
    private val url: String,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    fun run() {
        if (url.isBlank()) return
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // With both timeouts at 15000 ms, a server that stalls makes the read throw after 15
            // seconds; the catch below reports it.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            connection.disconnect()
            val trimmed = text.trim()
            // The format is chosen by the first character after trimming. For example, "[{...}]"
            // is read as the list itself, while an object uses "tracks" before "items"; an object
            // with neither key adds nothing.
            val items = when {
                trimmed.startsWith("[") -> JSONArray(trimmed)
                else -> JSONObject(trimmed).let { it.optJSONArray("tracks") ?: it.optJSONArray("items") ?: JSONArray() }
            }
            for (i in 0 until items.length()) {
                // An entry that is not a JSON object is skipped.
                val o = items.optJSONObject(i) ?: continue
                val track = Track(
                    id = o.optString("id"),
                    title = o.optString("title"),
                    artist = o.optString("artist"),
                    thumbnail = o.optString("thumbnail"),
                )
                // The list is appended to and never cleared, so running the task twice duplicates
                // the tracks; entries failing isValid are dropped.
                if (track.isValid()) playlist.tracks.add(track)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * The call does not switch dispatchers, so callers must already be off the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
