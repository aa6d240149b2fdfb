/*
 * Scrapes a channel or playlist page into the given playlist by searching its text for marker
 * strings held in GenreCatalog. The cover and description are read from the part marked by
 * sectionStart. A loop then walks each item marker and reads an id, thumbnail, title, duration and
 * date found after it. Tracks are appended to playlist.tracks, deduplicated by id, and the slug is
 * set to the youtubeId.
 */
package app.catalog

import app.core3.GenreCatalog
import app.core3.Resources2
import app.core3.TextFormatter
import app.core3.TimeUtils
import app.playlist2.Playlist
import com.at.MainActivity
import track.resolve.Track
import java.util.regex.Pattern

suspend fun getPlaylistFromInfo(activity: MainActivity, playlist: Playlist) {
	var url = ""
	val id = playlist.youtubeId
	// Ids starting with "@" are channel handles and go under the channel base URL; others use the
	// playlists prefix.
	url = if (id.startsWith("@")) GenreCatalog.channelBaseUrl() + "/" + id + "/playlists"
	else GenreCatalog.playlistsUrlPrefix + id + "/playlists"
	if (url.length <= 0) return
	val feed = Resources2.httpClient().fetchText(activity, url, true, null)

	val sectionStart = GenreCatalog.sectionStart
	var cover = ResultParser.extractBetween(feed, 0, sectionStart, GenreCatalog.coverStart, GenreCatalog.coverEnd, GenreCatalog.linkEnd)
	if (cover.length > 0) {
		// The size token is swapped for a fixed size, for example "...=s88-c-k" becomes
		// "...=w500-h294-c-k".
		val pattern = Pattern.compile(".*(=s[0-9]*).*", Pattern.CASE_INSENSITIVE)
		val matcher = pattern.matcher(cover)
		if (matcher.matches()) {
			var pres = matcher.group(1)
			if (pres == null) pres = ""
			if (pres.length > 0) cover = cover.replace(pres, "=w500-h294")
		}
		playlist.coverUrl = cover
	}
	val desc = ResultParser.extractBetween(feed, 0, sectionStart, GenreCatalog.descriptionStart)
	playlist.description = desc
	var from = 0
	var to = 0
	do {
		// Each pass moves from past the next item marker; the id runs from there to the next
		// double quote, and the loop stops when either is missing.
		from = ResultParser.indexAfter(from, feed, GenreCatalog.itemStart)
		if (from == -1) break
		to = feed.indexOf("\"", from)
		if (to == -1) break
		val trackId = feed.substring(from, to)
		val coverStart = feed.indexOf(GenreCatalog.linkStart, from)
		var trackCover = ""
		if (coverStart != -1) {
			trackCover = ResultParser.extractAfter(coverStart, feed, GenreCatalog.linkEnd)
			// The query string is dropped, so "a.jpg?sqp=x" becomes "a.jpg".
			if (trackCover.contains("?")) trackCover = trackCover.substring(0, trackCover.indexOf("?"))
		}
		val titleStart = feed.indexOf(GenreCatalog.titleStart, from)
		val p0 = ResultParser.extractBetween(feed, titleStart, GenreCatalog.valueMarker())
		val artAlbum = TextFormatter.splitArtistAlbum(p0)

		// The pair's second part is used as the artist and the first as the album.
		var artist = artAlbum.second
		val album = artAlbum.first
		if (artist.length == 0) artist = playlist.description
		// A missing or non-numeric duration becomes 1.
		val duration = ResultParser.extractBetween(feed, from, GenreCatalog.durationStart, GenreCatalog.valueMarker()).toLongOrNull() ?: 1
		val dateRaw = ResultParser.extractBetween(feed, from, GenreCatalog.dateStart, GenreCatalog.dateMarker()).replace("Updated ", "")
		val date = TimeUtils.parseRelativeTime(dateRaw)
		val track = Track().apply {
			this.id = trackId
			this.date = date
			this.setArtist(TextFormatter.cleanText(artist))
			this.setAlbum(TextFormatter.cleanText(album))
			this.duration = duration
			this.setDurationText(duration.toString())
			this.coverArt = trackCover
			this.type = 2
			this.key = trackId
		}
		playlist.tracks.add(track)
	} while (true)
	// distinctBy keeps the first track seen for each id.
	playlist.tracks = ArrayList(playlist.tracks.distinctBy { it.id })
	playlist.slug = playlist.youtubeId
}
