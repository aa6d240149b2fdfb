/*
 * Fills the passed playlist from one remote JSON document fetched for the given track and returns
 * that same playlist. The request URL is built from one of three prefix and suffix pairs in
 * GenreCatalog: compound or single tracks, artists, and everything else. The response is then
 * parsed by one of three branches chosen by a separate test (compound or album detail, artist,
 * else), so a single track that is not album detail uses the default URL but the last branch's
 * parser. Any JSONException is reported and leaves the track list empty. The title, slug, tracks
 * and cover are written onto the playlist.
 */
package app.catalog

import app.core2.ErrorReporter
import app.core3.GenreCatalog
import app.core3.Resources2
import app.playlist2.Playlist
import com.at.MainActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import track.resolve.Track

suspend fun getAlbumsFromInfo(playlist: Playlist, track: Track, activity: MainActivity?): Playlist {
    playlist.title = track.title
    playlist.slug = track.id
    var tracks = ArrayList<Track>()
    val isCompound = track.isCompound() || track.isSingleTrack()
    // Every "JAT_" is removed from the id, so "JAT_123" becomes "123"; only the last URL branch
    // uses this form.
    val nId = track.id.replace("JAT_", "")
    var url = ""
    url = when {
        isCompound -> GenreCatalog.defaultUrlPrefix + track.id + GenreCatalog.defaultUrlSuffix
        track.isArtist() -> GenreCatalog.artistUrlPrefix + track.id + GenreCatalog.artistUrlSuffix
        else -> GenreCatalog.jatUrlPrefix + nId + GenreCatalog.jatUrlSuffix
    }
    val response = Resources2.httpClient().fetchText(activity, url, false, null)
    tracks = when {
        // This branch collects all album objects plus only the first entry of the "tracks" array,
        // turned into a single track.
        track.isCompound() || track.isAlbumDetail() -> {
            val listA = ArrayList<Track>()
            if (response.isNotEmpty()) {
                try {
                    val jObjs = JSONObject(response)
                    val jArrAlb = jObjs.optJSONArray("albums")
                    if (jArrAlb != null) for (i in 0 until jArrAlb.length()) {
                        val jObj = jArrAlb.optJSONObject(i)
                        listA.add(FeedStore.albumFromJson(jObj))
                    }
                    val jArrTrk = jObjs.optJSONArray("tracks")
                    if (jArrTrk != null) {
                        val jObj = jArrTrk.optJSONObject(0)
                        listA.add(FeedStore.singleTrackFromJson(jObj))
                    }
                } catch (e: JSONException) {
                    ErrorReporter.report(e)
                    listA.clear()
                }
            }
            listA
        }
        track.isArtist() -> {
            val listB = ArrayList<Track>()
            val title = track.title
            // A blank body skips parsing here, so the artist branch returns an empty list without
            // reporting anything.
            if (response.isNotBlank()) try {
                val jsonArr = JSONArray(response)
                for (i in 0 until jsonArr.length()) {
                    val jObj = jsonArr.optJSONObject(i)
                    listB.add(FeedStore.trackFromJson(title, jObj))
                }
            } catch (e: JSONException) {
                ErrorReporter.report(e)
                listB.clear()
            }
            listB
        }
        else -> {
            val listC = ArrayList<Track>()
            // An empty response makes the JSONObject constructor throw JSONException, which ends
            // up as an empty list here.
            try {
                val jObjC = JSONObject(response)
                val trackArray = jObjC.optJSONArray("tracks")
                if (trackArray != null) for (i in 0 until trackArray.length()) {
                    val jsonA = trackArray.optJSONObject(i)
                    listC.add(FeedStore.trackFromJson("Singles", jsonA))
                }
            } catch (e: JSONException) {
                ErrorReporter.report(e)
                listC.clear()
            }
            listC
        }
    }
    playlist.tracks = tracks
    // The first track's cover becomes the playlist cover at a larger size, so "...?width=300"
    // turns into "...?width=500".
    if (tracks.isNotEmpty()) playlist.coverUrl = tracks[0].coverArt.replace("width=300", "width=500")
    return playlist
}
