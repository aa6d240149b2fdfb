package app.catalog

import android.util.Xml
import app.core3.TimeUtils
import app.playlist2.Playlist
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import track.resolve.Track

/**
 * Reads the catalogue's feeds into playlists: a podcast's RSS feed ([writeFeed]) and the JSON
 * tracks of the music search ([parseTrack], [parseStream]).
 */
object FeedStore {
    private const val PODCAST = "POD_"
    private const val JAMENDO_TRACK = "JAT_"

    /**
     * The feed address for [source]: an address stays as it is, anything else (a genre keyword)
     * becomes that genre's feed.
     */
    @JvmStatic
    fun toFeedUrl(source: String): String =
        if (source.startsWith("http://") || source.startsWith("https://")) source
        else app.core3.GenreCatalog2.getGenreFeedUrl(source)

    /**
     * The playlist in a received playlist file [uri] (`PlaylistHelper.buildShareFilePath` names
     * them "<title>.atl" for an online playlist, ".atlt" for a local one, [isOnline]; both are
     * read alike). No writer of these files is in the app, so the file is read in the format of
     * the app's playlist parser ([app.parser.PlaylistParser]): `{"items": [...]}`, one item per
     * track, its "id" the track's locator and its "snippet" the "title", the artist as
     * "channelTitle" and the art in "thumbnails" ("medium" or "default" "url"). The playlist is
     * named after the file. An unreadable file gives an empty playlist.
     */
    @JvmStatic
    fun readPlaylist(context: android.content.Context, uri: android.net.Uri, @Suppress("UNUSED_PARAMETER") isOnline: Boolean): Playlist {
        val playlist = Playlist()
        val fileName = app.core3.FileUtils.getDisplayName(context, uri)
        playlist.name = fileName.dropLast(app.core3.TextFormatter.extension(fileName).length)
        try {
            val text = context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() } ?: return playlist
            for (entry in app.parser.PlaylistParser(1).parse(text)) {
                val track = Track(id = entry.youtubeId, artist = entry.owner, title = entry.name, thumbnail = entry.image)
                playlist.tracks.add(track)
            }
        } catch (e: Exception) {
            app.core2.ErrorReporter.report(e)
        }
        playlist.count = playlist.tracks.size
        return playlist
    }

    /**
     * Fills [feed] from the RSS document in [stream]: its title, description and image, and one
     * podcast track per item with an audio enclosure (the enclosure address is the track's id).
     */
    @JvmStatic
    fun writeFeed(feed: Playlist, stream: InputStream) {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(stream, null)
        var track: Track? = null
        var text = ""
        val tracks = ArrayList<Track>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    text = ""
                    when (parser.name) {
                        "item" -> track = Track().also { it.artist = feed.name; it.groupName = feed.name; it.feedUrl = feed.url }
                        "enclosure" -> track?.let { t ->
                            val url = parser.getAttributeValue(null, "url") ?: ""
                            if (url.isNotEmpty()) { t.id = PODCAST + url; t.url = url }
                        }
                        "itunes:image" -> {
                            val href = parser.getAttributeValue(null, "href") ?: ""
                            if (track != null) track!!.artworkUrl = href
                            else if (feed.image.isEmpty()) feed.image = href
                        }
                    }
                }
                XmlPullParser.TEXT -> text += parser.text
                XmlPullParser.END_TAG -> {
                    val value = text.trim()
                    val t = track
                    when (parser.name) {
                        "item" -> {
                            // An episode that the catalogue's filter blocks (its address or title) is left out, as the other parsers leave it.
                            if (t != null && t.id.isNotEmpty() && TrackFilter.isAllowedUrl(t.url) && TrackFilter.isAllowedTitle(t.title)) {
                                if (t.artworkUrl.isEmpty()) t.artworkUrl = feed.image
                                tracks.add(t)
                            }
                            track = null
                        }
                        "title" -> if (t != null) t.title = value else if (feed.name.isEmpty()) feed.name = value
                        "description", "itunes:summary" ->
                            if (t == null && feed.description.isEmpty()) feed.description = value
                        "url" -> if (t == null && feed.image.isEmpty()) feed.image = value
                        "pubDate" -> if (t != null) t.date = parseRssDate(value)
                        "itunes:duration" -> if (t != null && value.isNotEmpty()) {
                            val seconds = if (value.contains(':')) TimeUtils.parseDuration(value) else value.toIntOrNull() ?: -1
                            if (seconds > 0) {
                                t.duration = seconds.toLong()
                                t.updateDurationText(TimeUtils.formatDuration(seconds))
                            }
                        }
                    }
                    text = ""
                }
            }
        }
        feed.tracks.clear()
        feed.tracks.addAll(tracks)
        feed.count = tracks.size
    }

    private fun parseRssDate(text: String): Long = try {
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(text)?.time ?: 0L
    } catch (e: Exception) {
        0L
    }

    /** A music-search track: id, name, artist_name, audio, image, duration (seconds). */
    @JvmStatic
    fun parseTrack(item: JSONObject): Track {
        val id = item.optString("id", "")
        if (id.isEmpty()) return Track()
        val track = Track(id = JAMENDO_TRACK + id, artist = item.optString("artist_name", ""),
            title = item.optString("name", ""), url = item.optString("audio", ""))
        track.album = item.optString("album_name", "")
        track.artworkUrl = item.optString("image", item.optString("album_image", ""))
        val seconds = item.optInt("duration", 0)
        if (seconds > 0) {
            track.duration = seconds.toLong()
            track.updateDurationText(TimeUtils.formatDuration(seconds))
        }
        return track
    }

    /** A music-search page ({"results":[tracks]}) read from [stream] into a playlist. */
    @JvmStatic
    fun parseStream(stream: InputStream): Playlist {
        val playlist = Playlist()
        val text = stream.bufferedReader().use { it.readText() }
        val results = JSONObject(text).optJSONArray("results") ?: return playlist
        for (i in 0 until results.length()) {
            val track = parseTrack(results.optJSONObject(i) ?: continue)
            if (track.isPlayable()) playlist.tracks.add(track)
        }
        return playlist
    }

    /** An album of the music catalogue ({id, name, artist_name, image}) as a list entry. */
    @JvmStatic
    fun albumFromJson(item: JSONObject?): Track {
        if (item == null) return Track()
        val album = Track(id = "JAL_" + item.optString("id", ""), artist = item.optString("artist_name", ""),
            title = item.optString("name", ""), type = 2)
        album.album = album.title
        album.artworkUrl = item.optString("image", "")
        return album
    }

    /** The one track of a single ([parseTrack]), marked as a single. */
    @JvmStatic
    fun singleTrackFromJson(item: JSONObject?): Track {
        if (item == null) return Track()
        val track = parseTrack(item)
        track.category = "single"
        return track
    }

    /** A track of an album or artist listing, its album named [albumTitle] when it names none. */
    @JvmStatic
    fun trackFromJson(albumTitle: String, item: JSONObject?): Track {
        if (item == null) return Track()
        val track = parseTrack(item)
        if (track.album.isEmpty()) track.album = albumTitle
        return track
    }
}
