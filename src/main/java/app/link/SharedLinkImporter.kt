/*
 * Turns a video id into a one-track playlist. It fetches the video's metadata as JSON, sets the
 * thumbnail, title and artist, then loads, saves, queues and plays the track and logs where the
 * link came from. Track loading runs on the IO dispatcher, while the shuffle and UI calls switch
 * to the main dispatcher.
 */
package app.link

import app.catalog.ResultParser
import app.core2.ErrorReporter
import app.core2.NowPlaying
import app.core3.Markers
import app.core3.HttpClients
import app.core3.TextFormatter
import app.playlist2.Playlist
import app.tracks.loadTracks
import app.util.AppUtils
import app.data.PlaylistStore
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import track.resolve.Track

internal suspend fun importSharedLink(
    activity: MainActivity,
    videoId: String,
    originalUrl: String,
) {
    val url: String
    url = ResultParser.keyThree.value + videoId
    val response = HttpClients.instance().fetch(null, url, false, null)
    // A blank response ends the import without touching the queue.
    if (response.isBlank()) {
        return
    }
    val track = Track()
    try {
        val jsonObject: JSONObject
        // Invalid JSON throws here, before track.id is set, so the empty-id check below skips
        // playback. A missing title reaches splitTitle as an empty string.
        jsonObject = JSONObject(response)
        val title: String
        track.id = videoId
        val prefix: String
        prefix = Markers.thumbnailUrlPrefix.value
        val suffix: String
        suffix = Markers.thumbnailUrlSuffix()
        track.setImageUrl(prefix + videoId + suffix)
        title = jsonObject.optString("title", "")
        val result: Pair<String, String>
        result = TextFormatter.splitTitle(title)
        track.setTitle(result.first)
        track.setArtist(result.second)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
    // An id is set only when parsing got past the JSON constructor, so this check separates a
    // usable track from a failed fetch.
    if (track.id.length > 0) {
        val list: List<Track>
        list = listOf(track)
        val playlist: Playlist
        playlist = Playlist(tracks = ArrayList(list.distinctBy { it.id }))
        withContext(Dispatchers.IO) { loadTracks(activity, playlist, true) }
        PlaylistStore.save(NowPlaying.queueHolder.queue, list)
        // Give the queue time to settle before starting playback
        delay(500L)
        withContext(Dispatchers.Main) { NowPlaying.shuffleOff() }
        NowPlaying.playPlaylist(playlist, 1, 0, 0L)
        withContext(Dispatchers.Main) { activity.loadPlaylistTracks(playlist) }
        withContext(Dispatchers.Main) { lockLandscape(activity, track) }
        val author: String
        // Links in the "/play/yt" form are logged under a different event name from all other
        // links.
        if (originalUrl.contains("/play/yt")) {
            author = "share_from_atplayer"
        } else {
            author = "share_from_youtube"
        }
        AppUtils.logAnalyticsEvent(author)
    }
}
