package applemusic.playlist

import app.core3.GenreCatalog2
import app.core3.HttpClients
import app.network.TokenHolder
import app.playlist2.Playlist
import okhttp3.Request
import org.json.JSONObject
import track.resolve.Track
import java.io.IOException

/**
 * Requests to the Apple Music API made for the user whose token [holder] holds, in [storefront]
 * (an Apple Music storefront id such as "us"; blank for the user's own). They block, so they run
 * off the main thread.
 */
class TokenRequest(private val storefront: String, private val holder: TokenHolder) {

    /** The storefront's name, or "" when it cannot be read. */
    fun requestTitle(): String = try {
        val path = if (storefront.isEmpty()) "/me/storefront" else "/storefronts/$storefront"
        get(AppleMusicImport.apiBaseUrl + path).getJSONArray("data").getJSONObject(0)
            .getJSONObject("attributes").optString("name")
    } catch (e: Exception) {
        ""
    }

    /** The user's library playlists, in the library's order; [Playlist.url] is each one's API path. */
    fun libraryPlaylists(): ArrayList<Playlist> {
        val playlists = ArrayList<Playlist>()
        forEachItem(AppleMusicImport.apiBaseUrl + "/me/library/playlists") { item, attributes ->
            playlists.add(Playlist().apply {
                slug = item.optString("id")
                url = item.optString("href")
                name = attributes.optString("name")
                description = attributes.optJSONObject("description")?.optString("standard").orEmpty()
                image = artwork(attributes)
                storefront = this@TokenRequest.storefront
            })
        }
        return playlists
    }

    /**
     * The tracks of library playlist [playlist], in its order. Each track's id is its library id;
     * its source id is the catalogue id when the song is in the catalogue.
     */
    fun tracks(playlist: Playlist): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        forEachItem(AppleMusicImport.storefront.value as String + playlist.url + "/tracks") { item, attributes ->
            val playParams = attributes.optJSONObject("playParams")
            tracks.add(Track(
                id = item.optString("id"),
                sourceId = playParams?.optString("catalogId").orEmpty(),
                artist = attributes.optString("artistName"),
                title = attributes.optString("name"),
            ).apply {
                album = attributes.optString("albumName")
                duration = attributes.optLong("durationInMillis") / 1000
                artwork = artwork(attributes)
                // Only an artist and a title here: played, it becomes the catalogue's first match for them.
                type = 170
            })
        }
        return tracks
    }

    /** Reads every page from [firstPage] on, handing each item and its attributes to [action]. */
    private fun forEachItem(firstPage: String, action: (JSONObject, JSONObject) -> Unit) {
        var url = firstPage
        while (url.isNotEmpty()) {
            val page = get(url)
            val data = page.optJSONArray("data")
            if (data != null) {
                for (i in 0 until data.length()) {
                    val item = data.getJSONObject(i)
                    action(item, item.optJSONObject("attributes") ?: JSONObject())
                }
            }
            url = TokenHolder.parseNextUrl(holder, page)
        }
    }

    private fun get(url: String): JSONObject {
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer ${GenreCatalog2.authToken.value}")
            .addHeader("Music-User-Token", holder.token.orEmpty())
            .build()
        HttpClients.instance().forBaseUrl(AppleMusicImport.apiBaseUrl).newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.url.encodedPath}")
            return JSONObject(response.body!!.string())
        }
    }

    private fun artwork(attributes: JSONObject): String =
        attributes.optJSONObject("artwork")?.optString("url").orEmpty()
            .replace("{w}", ARTWORK_SIZE).replace("{h}", ARTWORK_SIZE)

    private companion object {
        const val ARTWORK_SIZE = "500"
    }
}
