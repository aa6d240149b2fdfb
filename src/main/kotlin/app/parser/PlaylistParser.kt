package app.parser

import app.playlist2.Playlist
import org.json.JSONObject

/**
 * Reads one page of the video data API's playlist listings (kind 1): a `/playlists` page gives
 * one playlist per item (id, title, thumbnail, item count); a `/channels` page gives the
 * channel's own lists from `contentDetails.relatedPlaylists` (uploads, likes). The page's
 * `nextPageToken` is left in [nextPageToken] (unchanged when the page has none).
 */
class PlaylistParser(val kind: Int) {
    var nextPageToken = ""

    fun parse(json: String): ArrayList<Playlist> {
        val root = JSONObject(json)
        val token = root.optString("nextPageToken", "")
        if (token.isNotEmpty()) nextPageToken = token
        val result = ArrayList<Playlist>()
        val items = root.optJSONArray("items") ?: return result
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            val related = item.optJSONObject("contentDetails")?.optJSONObject("relatedPlaylists")
            if (related != null) {
                val keys = related.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val id = related.optString(key, "")
                    if (id.isEmpty()) continue
                    val p = Playlist()
                    p.youtubeId = id
                    p.name = key
                    result.add(p)
                }
                continue
            }
            val id = item.optString("id", "")
            if (id.isEmpty()) continue
            val p = Playlist()
            p.youtubeId = id
            val snippet = item.optJSONObject("snippet")
            if (snippet != null) {
                p.name = snippet.optString("title", "")
                p.description = snippet.optString("description", "")
                p.owner = snippet.optString("channelTitle", "")
                val thumbs = snippet.optJSONObject("thumbnails")
                val thumb = thumbs?.optJSONObject("medium") ?: thumbs?.optJSONObject("default")
                if (thumb != null) p.image = thumb.optString("url", "")
            }
            p.count = item.optJSONObject("contentDetails")?.optInt("itemCount", 0) ?: 0
            result.add(p)
        }
        return result
    }
}
