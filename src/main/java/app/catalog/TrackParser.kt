/*
 * Turns JSON answers from stream, podcast and preview catalogs into Track objects and adds the
 * accepted ones to a Playlist. The kind of the instance picks the input shape for parse: a
 * top-level array of stream items, or response.items episodes sorted by title afterwards.
 * Companion helpers fetch a URL and take the first result's link, split "collection_track" ids,
 * and filter preview results through a genre test, an excluded-collection list, a URL blocklist
 * and TrackFilter. JSON errors go to ErrorReporter, and tracks added before the error stay in the
 * playlist.
 */
package app.catalog

import android.content.Context
import app.core2.ErrorReporter
import app.core3.GenreCatalog2
import app.core3.HttpClients
import app.core3.TextFormatter
import app.core3.TimeUtils
import app.playlist2.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import track.resolve.Track

/**
 * Only KIND_STREAM (0) selects the array branch of parse. Any other value, not just KIND_EPISODE,
 * is read as an episode answer.
 */
class TrackParser(val kind: Int) {

    /**
     * Empty input adds nothing. A JSONException on one item, including a missing required field
     * inside the item parsers, stops the loop, but earlier tracks stay added.
     */
    fun parse(result: String, playlist: Playlist) { when (kind) {
        KIND_STREAM -> {
            if (result.isNotEmpty()) {
                try {
                    val jArray = JSONArray(result)
                    val len = jArray.length()
                    for (i in 0 until len) {
                        val track = parseStreamTrack(jArray.optJSONObject(i)!!)
                        if (track.isValid()) {
                            playlist.tracks.add(track)
                        }
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                }
            }
        }
        else -> {
            if (result.isNotEmpty()) {
                try {
                    val response = JSONObject(result).optJSONObject("response")
                    val items = response?.optJSONArray("items")
                    if (items != null) {
                        val len = items.length()
                        for (i in 0 until len) {
                            val track = parseEpisode(items.optJSONObject(i)!!)
                            if (track.isValid()) {
                                playlist.tracks.add(track)
                            }
                        }
                        // The sort reorders the whole playlist, including tracks it held before
                        // this call. It is skipped when an exception ends the loop.
                        playlist.tracks.sortWith(compareBy { it.title })
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                }
            }
        }
    } }

    companion object {

        private const val KIND_STREAM = 0
        private const val KIND_EPISODE = 1

        val TRACK_PARSER = TrackParser(KIND_STREAM)
        val PODCAST_PARSER = TrackParser(KIND_EPISODE)

        /**
         * "123_456" gives collectionId "123" and trackId "456". "123_456_7" drops the third part.
         * "123", blank or null input leaves both fields at their IdParts defaults.
         */
        fun splitPair(trackId: String?): IdParts {
            val result = IdParts()
            if (!trackId.isNullOrBlank()) {
                val parts = trackId.split("_")
                if (parts.size > 1) {
                    result.collectionId = parts[0]
                    result.trackId = parts[1]
                }
            }
            return result
        }

        /**
         * Only the first entry of the response's "results" array counts, read through its
         * "trackViewUrl" value. An empty response, no results or a JSON error (reported inside
         * parseResults) give "".
         */
        suspend fun fetchJson(context: Context, url: String): String {
            return withContext(Dispatchers.IO) {
                var result = ""
                val response = HttpClients.instance.fetch(context, url, false, null) as String
                if (response.isNotEmpty()) {
                    val results = parseResults(response, "trackViewUrl")
                    if (results.size > 0) {
                        result = results[0].sourceKey
                    }
                }

                result
            }
        }

        /** The feed URL that the search answer at [url] names (getFeedUrlFromInfo, on IO); "" when there is none. */
        suspend fun fetchJsonWith(context: Context, url: String): String {
            return withContext(Dispatchers.IO) {
                val result = getFeedUrlFromInfo(context, url)
                result
            }
        }

        /**
         * Each item becomes a Track with only groupName set, formed by putting show_id (or "" when
         * missing) into showLinkFormat. Null input gives an empty list. A JSON error discards
         * items already collected and also gives an empty list.
         */
        fun parseSearchItems(result: String?): ArrayList<Track> {
            var list = ArrayList<Track>()
            if (result != null) {
                try {
                    val response = JSONObject(result).optJSONObject("response")
                    if (response != null) {
                        val items = response.optJSONArray("items")
                        if (items != null) {
                            val len = items.length()
                            for (i in 0 until len) {
                                list.add(
                                    Track().apply {
                                        groupName = String.format(
                                            GenreCatalog2.showLinkFormat.value,
                                            items.optJSONObject(i).optString("show_id", "")
                                        )
                                    }
                                )
                            }
                        }
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                    list = ArrayList()
                }
            }

            return list
        }

        /**
         * Each result's urlKey value, or "" when absent, is passed to updateSourceKey. A JSON
         * error discards the partial list and returns an empty one, as does null input.
         */
        fun parseResults(result: String?, urlKey: String): ArrayList<Track> {
            var resultList = ArrayList<Track>()
            if (result != null) {
                try {
                    val jo = JSONObject(result)
                    val jArray = jo.optJSONArray("results")
                    if (jArray != null) {
                        val len = jArray.length()
                        for (i in 0 until len) {
                            resultList.add(Track().apply { updateSourceKey(jArray.optJSONObject(i).optString(urlKey, "")) })
                        }
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                    resultList = ArrayList()
                }
            }

            return resultList
        }

        /**
         * A URL under previewUrlPrefix is rebuilt from its first path segment: prefix +
         * "abc/def.m4a" splits into ["abc", "def.m4a"] and becomes previewLinkFormat filled with
         * "abc". Without a "/" after the prefix it stays unchanged. The blocklist test reads the
         * original url, not the rebuilt one.
         */
        private fun normalizeUrl(url: String): String {
            if (url.isBlank()) {
                return ""
            }
            var normalized = url
            val prefix = GenreCatalog2.previewUrlPrefix
            if (normalized.startsWith(prefix.value)) {
                val parts = normalized.replace(prefix.value, "").split("/")
                if (parts.size > 1) {
                    normalized = String.format(GenreCatalog2.previewLinkFormat.value, parts[0])
                }
            }

            // Blocked preview paths resolve to no URL.
            return if ((!url.isNotEmpty() || !url.contains("beatmaker01/lola-bunny-lola-indigo-don-patricioextended-edit-beatmaker01"))
                    && !url.contains("mixuser02/lola-indigo-ft-don-patricio-lola-bunny-remixer-one-remixer-two-2019-edit")
                        ) normalized else ""
        }

        /**
         * Every "POD_" occurrence is removed, not only a leading one, before formatId. An empty id
         * is returned without calling formatId.
         */
        fun stripPodPrefix(urlId: String): String {
            return if (urlId.isNotEmpty()) {
                TextFormatter.formatId(urlId.replace("POD_", ""))
            } else urlId
        }

        /**
         * Two names are matched as lowercase substrings using the default locale. The other three
         * must match exactly, case included. Null is never excluded.
         */
        fun isExcluded(collectionName: String?): Boolean {
            return (collectionName != null
                    && (collectionName.lowercase(Locale.getDefault()).contains("saregama")
                    || collectionName.lowercase(Locale.getDefault()).contains("musical exclusivo para las damitas")
                    || collectionName == "Sample9876"
                    || collectionName == "Bollywood Instrumentals - Free (non commercial)"
                    || collectionName == "Bollywood songs sung by You"))
        }

        /**
         * Empty or whitespace-only text counts as an error, as does any text containing a
         * "success":false object opening.
         */
        fun isErrorResponse(result: String): Boolean {
            return !result.isNotBlank()
                    || result.contains("{\"success\":false")

        }

        fun addResults(
            resultsJson: String,
            hindiOnly: Boolean,
            playlistLive: Playlist
        ) {
            if (resultsJson.isNotEmpty()) {
                try {
                    val jo = JSONObject(resultsJson)
                    val results = jo.optJSONArray("results")
                    if (results != null) {
                        val len = results.length()
                        for (i in 0 until len) {
                            // With hindiOnly set, the genre test is a substring search on the
                            // array's JSON text, so "1310" anywhere in it passes. Items then face
                            // the collection exclusion, parsePreviewTrack, the validity test and
                            // the URL filter, in that order.
                            val obj = results.optJSONObject(i)
                            // Items without a genre list are kept.
                            if (!hindiOnly || obj.optJSONArray("genres")?.toString()?.contains("1310") != false
                            ) {
                                if (!isExcluded(obj.optString("collectionName"))) {
                                    val track = parsePreviewTrack(obj)
                                    if (track.isValid() && TrackFilter.isAllowedUrl(track.url)) {
                                        playlistLive.tracks.add(track)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                }
            }
        }

        /**
         * Returns a blank Track when stream_url fails the URL filter. When downloadable is 0, only
         * artworkUrl is set. The remaining fields are filled only when the title passes
         * TrackFilter. A missing stream_url, title or id throws JSONException to parse.
         */
        private fun parseStreamTrack(item: JSONObject): Track {
            val track = Track()
            val audioUrl = item.getString("stream_url")
            if (!TrackFilter.isAllowedUrl(audioUrl)) {
                return track
            }
            val nickName = ""
            var artworkUrl = item.optString("artwork_url", "")
            if (artworkUrl.isNotEmpty()) {
                artworkUrl = artworkUrl.replace("w500_", "w300_")
            }
            track.artworkUrl = artworkUrl
            val durationS = item.optInt("duration", 0)
            val downloadable = item.optInt("downloadable", 0)
            if (downloadable != 0) {
                track.durationSeconds = durationS
                track.updateDurationText(TimeUtils.formatDuration(durationS))
                val user = item.optJSONObject("user")
                var nickEmail = nickName
                if (user != null) {
                    nickEmail = user.optString("username")
                    track.updateArtist(nickEmail)
                    track.imageKey = ""
                }
                track.groupName = nickEmail
                // With no user object the name stays "", so the key is "POD__" and no artist is
                // set.
                track.updateSourceKey("POD_$nickEmail" + "_")
                track.updateTitle(item.getString("title"))
                if (TrackFilter.isAllowedTitle(track.title)) {
                    track.sourceType = 1
                    track.dateMillis = System.currentTimeMillis()
                    track.priority = 90
                    // A missing playback_count is reported and leaves the count at 0. A
                    // non-numeric value also gives 0, without a report.
                    var viewCount: Long = 0
                    try {
                        val playbackCount = item.getString("playback_count")
                        if (TextFormatter.isNumeric(playbackCount)) {
                            viewCount = playbackCount.toLong()
                        }
                    } catch (e: JSONException) {
                        ErrorReporter.report(e)
                    }
                    track.playCount = viewCount
                    track.updateTrackId(item.getString("id"))
                    // The "POD_" prefix here is the one stripPodPrefix removes.
                    track.updateStreamUrl("POD_$audioUrl")
                }
            }

            return track
        }

        /**
         * Returns a blank Track when previewUrl is absent, when the id is already in
         * TrackFilter.seenKeys, or when normalizeUrl rejects the link. The duration is truncated
         * to whole seconds: 215900 ms gives 215. A missing trackName or releaseDate throws to
         * addResults, which then skips all later results.
         */
        private fun parsePreviewTrack(item: JSONObject): Track {
            val track = Track()
            if (!item.has("previewUrl")) {
                return track
            }
            val id = item.optString("collectionId", "") + "_" + item.optString("trackId", "")
            if (TextFormatter.containsId(TrackFilter.seenKeys, id)) {
                return track
            }
            var url = item.getString("previewUrl")
            url = normalizeUrl(url)
            if (url.isEmpty()) {
                return track
            }
            var artworkUrl = item.optString("artworkUrl600", "")
            if (artworkUrl.isNotEmpty()) {
                artworkUrl = artworkUrl.replace("600x600", "300x300")
            }
            track.artworkUrl = artworkUrl
            track.imageKey = ""
            val durationS = (
                    item.optLong("trackTimeMillis", 0) / 1000
                    ).toInt()
            track.durationSeconds = durationS
            track.updateDurationText(TimeUtils.formatDuration(durationS))
            val artist = item.optString("collectionName", "")
            track.updateArtist(artist)
            track.groupName = artist
            track.updateSourceKey("POD_" + artist + "_")
            track.updateTitle(item.getString("trackName"))
            track.priority = 70
            track.sourceType = 1
            val dateS = item.getString("releaseDate")
            track.dateMillis = ResultParser.parseDate(dateS)
            // The id has the "collectionId_trackId" form that splitPair takes apart again.
            track.itemId = id
            track.updateStreamUrl("POD_$url")

            return track
        }

        /**
         * Missing download_enabled, episode_id or title throws JSONException to the caller. A
         * disabled download returns a blank Track. A rejected title swaps the half-filled track
         * for a new blank one, so the stream URL and title set before the title check are dropped.
         */
        fun parseEpisode(item: JSONObject): Track {
            var track = Track()
            val allow = item.getBoolean("download_enabled")
            if (allow) {
                val id = item.getString("episode_id")
                track.updateTitle(item.getString("title"))
                if (TrackFilter.isAllowedTitle(track.title)) {
                    track.updateStreamUrl(id)
                    var artworkUrl = item.optString("image_original_url", "")
                    if (artworkUrl.isNotEmpty()) {
                        artworkUrl = artworkUrl.replace("/original/", "/large/")
                    }
                    track.artworkUrl = artworkUrl
                    track.durationSeconds = item.optInt("duration", 0)
                    track.updateDurationText(TimeUtils.formatDuration(track.durationSeconds))
                    var artist = ""
                    val owner = item.optJSONObject("show")
                    if (null != owner) {
                        artist = owner.optString("title")
                        track.updateArtist(artist)
                        // The image key, artist and source key are set only when the episode
                        // carries a show object. Without one, groupName becomes "".
                        track.imageKey = "image_url"
                        track.updateSourceKey(owner.optString("show_id"))
                    }
                    track.groupName = artist
                    track.sourceType = 1
                    track.dateMillis = System.currentTimeMillis()
                    track.priority = 100
                    track.itemId = id
                } else {
                    track = Track()
                }
            }

            return track
        }
    }
}
