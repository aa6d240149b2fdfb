package app.common

import org.json.JSONObject
import track.resolve.Track

/**
 * Reads one page of the video data API's `/playlistItems` listing (kind 2) into tracks: the
 * video id, title, channel and thumbnail of each item. The page's `nextPageToken` is left in
 * [nextToken] (unchanged when the page has none, so an empty token marks the last page).
 */
class JsonTrackParser(val kind: Int) {
    var nextToken = ""

    fun parse(json: String): ArrayList<Track> {
        val root = JSONObject(json)
        val token = root.optString("nextPageToken", "")
        if (token.isNotEmpty()) nextToken = token
        val result = ArrayList<Track>()
        val items = root.optJSONArray("items") ?: return result
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val snippet = item.optJSONObject("snippet")
            val videoId = item.optJSONObject("contentDetails")?.optString("videoId", "").orEmpty()
                .ifEmpty { snippet?.optJSONObject("resourceId")?.optString("videoId", "").orEmpty() }
            if (videoId.isEmpty()) continue
            val track = Track(id = videoId)
            if (snippet != null) {
                track.title = snippet.optString("title", "")
                track.artist = snippet.optString("videoOwnerChannelTitle", "")
                val thumbs = snippet.optJSONObject("thumbnails")
                val thumb = thumbs?.optJSONObject("medium") ?: thumbs?.optJSONObject("default")
                if (thumb != null) track.artwork = thumb.optString("url", "")
            }
            result.add(track)
        }
        return result
    }
}
