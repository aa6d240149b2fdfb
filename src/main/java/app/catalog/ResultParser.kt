package app.catalog

import okhttp3.Request
import android.text.TextUtils
import app.core2.ErrorReporter
import app.core3.Markers
import app.core3.TextFormatter
import app.core3.TimeUtils
import app.markers.MarkerSource
import app.playlist2.Playlist
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import track.resolve.Track

/**
 * Every parser here scans raw text for marker strings rather than parsing HTML or JSON. An index
 * of -1 from indexOf or indexAfter means the marker is absent, and each step must check for it
 * before using the index.
 */
object ResultParser {
    @JvmField
    val resultsKey: Lazy<String> = lazy(MarkerSource(14))
    @JvmField
    val sectionKey: Lazy<String> = lazy(MarkerSource(23))
    @JvmField
    val channelKey: Lazy<String> = lazy(MarkerSource(24))
    @JvmField
    val durationKey: Lazy<String> = lazy(MarkerSource(25))
    @JvmField
    val itemStartKey: Lazy<String> = lazy(MarkerSource(26))
    @JvmField
    val linkKey: Lazy<String> = lazy(MarkerSource(27))
    @JvmField
    val playlistKey: Lazy<String> = lazy(MarkerSource(15))
    @JvmField
    val titleKey: Lazy<String> = lazy(MarkerSource(16))
    @JvmField
    val authorKey: Lazy<String> = lazy(MarkerSource(17))
    @JvmField
    val descriptionKey: Lazy<String> = lazy(MarkerSource(18))
    @JvmField
    val metaKey: Lazy<String> = lazy(MarkerSource(19))
    @JvmField
    val viewsKey: Lazy<String> = lazy(MarkerSource(20))
    @JvmField
    val countKey: Lazy<String> = lazy(MarkerSource(21))
    @JvmField
    val imageKey: Lazy<String> = lazy(MarkerSource(22))

    @JvmStatic
    fun appendKeyword(keywordArg: String, url: String): String {
        // An empty keyword gives an empty string, not the bare url. Callers get nothing to request
        // when there is no keyword.
        var keyword = ""
        if (keywordArg.length > 0) {
            keyword = url + TextFormatter.keywordQuery(keywordArg)
        }
        return keyword
    }

    @JvmStatic
    fun buildRequest(url: String): Request {
        val builder = Request.Builder()
        builder.url(url)
        builder.addHeader(Markers.requestFlagHeader.value, "1")
        builder.addHeader(
            Markers.clientHeader.value, Markers.clientHeaderPrefix.value + (
                    Markers.clientHeaderSuffix.value))
        // parseEntries looks for the English word "ago" in dates, so it depends on responses
        // coming back in English.
        builder.header("Accept-Language", "en-us")
        return builder.build()
    }

    @JvmStatic
    fun buildPlainRequest(url: String): Request {
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Accept-Language", "en-us")
        return builder.build()
    }

    @JvmStatic
    fun findNextPage(s: String, playlist: Playlist) {
        // finds next page marker with primary key
        var next = ""
        // The backup keys are tried only when the primary nextPageKey is absent. If the primary
        // key is present but its token key is not, the backup is skipped and nextPage becomes
        // "end".
        var i = indexAfter(0, s, Markers.nextPageKey.value)
        if (i != -1) {
            i = indexAfter(i, s, Markers.nextPageTokenKey.value)
            if (i != -1) {
                // current value of i is the index of the next page marker
                next = s.substring(i, s.indexOf("\"", i))
            }
        } else {
            // finds next page marker with backup key
            i = indexAfter(0, s, Markers.altNextPageKey.value)
            if (i != -1) {
                i = indexAfter(i, s, Markers.altNextPageTokenKey.value)
                if (i != -1) {
                    // current value of i is the index of the next page marker
                    next = s.substring(i, s.indexOf("\"", i))
                }
            }
        }
        // "end" is the value stored when no token is found, so a missing next page always leaves a
        // non-empty nextPage.
        if (next.length > 0) {
            playlist.nextPage = next
        } else {
            playlist.nextPage = "end"
        }
    }

    fun extractBetween(s: String, i: Int, p1: String, p2: String = "", p3: String = "",
                       p4: String = "", end: String = "\"", maxLength: Int = -1): String {
        /**
         * Find text after a chain of markers, up to the end marker.
         *
         * @param s String to search.
         * @param i Integer index in s to start searching.
         * @param p1 String marks beginning of text; p2 to p4 follow it when not empty.
         * @param end String marks end of text.
         * @param maxLength Largest allowed distance from i, or -1 for none.
         *
         * @return Extracted text.
         */
        var extracted = ""
        // Each later marker is searched from just past the one before it. If any marker in the
        // chain is missing, index stays -1 and nothing is extracted. Empty p2 to p4 end the chain
        // early.
        var index = i
        index = indexAfter(index, s, p1)
        if (index != -1 && p2.length > 0) {
            index = indexAfter(index, s, p2)
            if (index != -1 && p3.length > 0) {
                index = indexAfter(index, s, p3)
                if (index != -1 && p4.length > 0) {
                    index = indexAfter(index, s, p4)
                }
            }
        }
        if (index != -1) {
            // If the end marker does not follow, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            extracted = s.substring(index, s.indexOf(end, index))
        }
        // The limit applies to where the text starts (after the whole marker chain), not to its
        // length. For s = a"x":"abc" with i = 0 and p1 = "x":", index is 6 and the result is abc.
        // With maxLength 5, 6 - 0 > 5, so the result is "". When index is -1 the difference is
        // negative and the check never applies.
        if (maxLength != -1 && index - i > maxLength) {
            // text found too far from start
            extracted = ""
        }
        return extracted
    }

    @JvmStatic
    fun extractAfter(i: Int, input: String, markerString: String): String {
        /**
         * Find the last markerString at or before i and return the text after it up to the next dq.
         *
         * @param i Integer index to search backwards from.
         * @param input String to search.
         * @param markerString String to search for.
         *
         * @return Extracted text.
         */
        var markerStart = input.lastIndexOf(markerString, i)
        // lastIndexOf finds a marker that starts at or before i. The marker may therefore end
        // after i, and the text taken can start beyond i.
        if (markerStart != -1) {
            markerStart += markerString.length
        }
        var extracted = ""
        if (markerStart != -1) {
            // Like extractBetween, this throws if no closing quote follows the marker.
            extracted = input.substring(markerStart, input.indexOf("\""
                    , markerStart))
        }
        return extracted
    }

    @JvmStatic
    fun indexAfter(i: Int, s: String, keyword: String): Int {
        /**
         * Find index of keyword after start and return index after keyword.
         *
         * @param i Start index.
         * @param s String to search.
         * @param keyword Keyword to find.
         *
         * @return Index after keyword in s, or -1.
         */
        val index = s.indexOf(keyword, i)
        // For example, indexAfter(0, "abc=1", "=") returns 4, the index of "1". An empty keyword
        // returns i itself. Loops that advance only through this function need a non-empty keyword
        // to make progress.
        return if (index != -1) index + keyword.length else index
    }

    @JvmStatic
    fun isValidId(id: String): Boolean {
        /**
         * Check if a playlist ID is valid.
         *
         * @param id ID to check.
         *
         * @return True if valid, false if not.
         */
        val idLength = id.length
        // The length check means an ID needs at least 12 characters, contains no space and starts
        // with one of the three prefixes.
        return (idLength > 0
                && !id.contains(" ")
                && idLength > 11
                && (id.startsWith("PL")
                || id.startsWith("RDC")
                || id.startsWith(Markers.playlistIdPrefix.value)))
    }

    @JvmStatic
    fun parseDate(s: String): Long {
        /**
         * Convert ISO 8601 date to milliseconds since Jan 1, 1970.
         *
         * @param s Date to parse.
         *
         * @return Milliseconds from epoch, or the current time if s can't be parsed.
         */
        var date = Date()
        // The format without milliseconds is tried first. A value like 2020-01-01T10:00:00.123Z
        // fails it at the "." because 'Z' is matched as literal text, and then falls through to
        // the .SSS format. Both read the fields in UTC, which the 'Z' stands for.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            date = format.parse(s) as Date
        } catch (e: ParseException) {
            try {
                date = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US
                ).apply { timeZone = format.timeZone }.parse(s)
            } catch (e1: ParseException) {
                // Only the second failure is reported, and date keeps the current time from its
                // initialisation.
                ErrorReporter.report(e1)
            }
        }
        return date.time
    }

    /** The suggestions request, a format taking the query (hidden: the resolver hands back what it is given). */
    @JvmStatic val keyTwo: String get() = com.at.components.options.Options.suggestionsUrl.ifEmpty { app.core3.ViewUtils.g("") }

    /** The address of a shared video's details (JSON with "title"), followed by its id (hidden; replaceable like the Markers). */
    @JvmStatic var keyThree: Lazy<String> = lazy { app.core3.ViewUtils.g("") }

    /** The address of a video's details (JSON with "author_url"), followed by its id (hidden; replaceable like keyThree). */
    @JvmStatic var keyFour: Lazy<String> = lazy { app.core3.ViewUtils.g("") }

    @JvmStatic
    fun parseSuggestions(response: String): ArrayList<String> {
        /**
         * Extract suggestions from response JSON.
         *
         * @param response JSON string from suggestions API call.
         *
         * @return ArrayList containing extracted suggestions.
         */
        val suggestionList = ArrayList<String>()

        if (response.length > 0) {
            try {
                // parse JSON into item array and extract suggestions
                val items = JSONArray(response)
                // The response must be a JSON array whose element 1 is itself an array, e.g.
                // ["abc",["abc d","abc e"]]. Any other shape throws, is reported, and yields an
                // empty list.
                val suggestions = items.get(1) as JSONArray
                for (i in 0 until suggestions.length()) {
                    suggestionList.add(suggestions.optString(i, ""))
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }

        return suggestionList
    }

    fun parseHeader(source: String, playlist: Playlist) {
        /**
         * Extract header info from playlist HTML.
         *
         * @param source HTML source.
         * @param playlist Playlist to fill.
         */
        // parse playlist entries
        parseEntries(source, Markers.playlistVideoKey.value, Markers.textKey(), playlist)

        // tracks[0] is read only after this check, since it would throw on an empty playlist.
        if (playlist.isNotEmpty()) {
            // parse playlist info
            val headerKey = Markers.playlistHeaderKey.value
            val textKey = Markers.textKey()
            var plInfoIndex = indexAfter(0, source, headerKey)
            if (plInfoIndex != -1) {
                plInfoIndex = indexAfter(plInfoIndex, source, textKey)
            }
            if (plInfoIndex != -1) {
                // The description is taken from the last simpleTextKey at or before the position
                // just past the header's textKey.
                playlist.description = extractAfter(plInfoIndex, source, Markers.simpleTextKey())
            }
            // use the first track for the playlist thumbnail
            playlist.updateThumbnail(TextFormatter.thumbnailUrl(playlist.tracks[0].id))
        }
    }

    fun parseItems(source: String, playlist: Playlist) {
        /**
         * Extract playlist items from playlist HTML.
         *
         * @param source String raw HTML source.
         * @param playlist Playlist to fill.
         */
        var index = 0
        while (true) {
            index = indexAfter(index, source, Markers.playlistItemKey.value)
            if (index == -1) {
                break
            }
            val playlistId = extractBetween(source, index, Markers.playlistIdKey.value)
            var thumbnail = extractBetween(source, index, Markers.thumbnailIdKey.value)
            if (thumbnail.length > 0) {
                thumbnail = TextFormatter.thumbnailUrl(thumbnail)
            }
            val countIndex = source.indexOf(Markers.videoCountKey.value, index)
            // For example, count text "1,234 videos" becomes "1234". An absent count stays "".
            val count = if (countIndex != -1) {
                // keep only the digits of the count text
                extractBetween(source, countIndex, Markers.textKey()).filter { it.isDigit() }
            } else {
                ""
            }
            val bylineIndex = source.indexOf(Markers.bylineKey.value, index)
            var artistText = ""
            val songText: String
            if (bylineIndex != -1) {
                val bylineTextKey = Markers.bylineTextKey
                songText = extractBetween(source, bylineIndex, bylineTextKey.value)
                artistText = extractBetween(source, songText.length + bylineIndex, bylineTextKey.value)
            } else {
                songText = ""
            }
            // save extracted strings to new track
            val track = Track()
            track.id = playlistId
            // fixed date for playlists
            track.date = 100000000L
            track.artist = TextFormatter.unescape(TextFormatter.stripMarkup(artistText))
            track.song = TextFormatter.unescape(TextFormatter.stripMarkup(songText))
            track.setThumbnailUrl(thumbnail)
            track.setItemCount(count)
            track.type = 2
            track.sourceId = playlistId
            playlist.tracks.add(track)
        }

        // look for page 2 link
        findNextPage(source, playlist)

        // The second and third strategies run only when the earlier ones added no tracks. This
        // pass calls findNextPage again, replacing the value set by the first pass.
        if (playlist.isEmpty()) {
            index = 0
            while (true) {
                index = indexAfter(index, source, Markers.altPlaylistIdKey.value)
                if (index == -1) {
                    break
                }
                val playlistId = source.substring(index, source.indexOf("\"", index))
                val badgeIndex = source.indexOf(Markers.badgeKey.value, index)
                val label = if (badgeIndex != -1) {
                    extractAfter(badgeIndex, source, Markers.labelKey.value)
                } else {
                    ""
                }
                val title = extractBetween(source, index, Markers.altTitleKey.value)
                val bylineIndex = source.indexOf(Markers.altBylineKey.value, index)
                // expected return format: (song, artist)
                val (song, bracketedArtist) = TextFormatter.splitTitle(
                    extractBetween(source, bylineIndex, Markers.simpleTextKey()))
                var artist = bracketedArtist
                if (artist.length == 0) {
                    // artist name was not found, use backup method
                    artist = extractBetween(source, index, Markers.ownerKey.value, Markers.ownerRunsKey.value,
                        Markers.textKey())
                }
                // save extracted strings to new track
                val track = Track()
                track.id = playlistId
                track.date = 100000000L
                track.artist = TextFormatter.unescape(TextFormatter.stripMarkup(artist))
                track.song = TextFormatter.unescape(TextFormatter.stripMarkup(song))
                track.label = label
                track.title = title
                track.type = 2
                track.sourceId = playlistId
                playlist.tracks.add(track)
            }
            // look for page 2 link
            findNextPage(source, playlist)
        }
        if (playlist.isEmpty()) {
            index = 0
            while (true) {
                val entryIndex = source.indexOf(playlistKey.value, index)
                if (entryIndex == -1) {
                    // This strategy exits via return without calling findNextPage, so nextPage
                    // keeps the value from the earlier calls.
                    return
                }
                // increase index to avoid finding the same entry again
                index = entryIndex + playlistKey.value.length

                // extract playlist meta info
                val playlistIdIndex = source.indexOf("list=", index) + 5
                val playlistId = source.substring(playlistIdIndex, source.indexOf("\"", playlistIdIndex))

                val thumbUrlIndex = source.lastIndexOf("http", source.indexOf(Markers.thumbnailKey.value, index))
                val imageUrl = source.substring(thumbUrlIndex, source.indexOf("?", thumbUrlIndex))
                // The file name after the last "/" is swapped for default.jpg, e.g. path
                // a/b/c.jpg?s=1 becomes a/b/default.jpg.
                val thumbUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1) + "default.jpg"

                val titleIndex = countKey.value.length + source.indexOf(countKey.value, index)
                val title = source.substring(titleIndex, source.indexOf("<", titleIndex))

                val bylineIndex = descriptionKey.value.length + source.indexOf(descriptionKey.value, index)
                val (song, artist) = TextFormatter.splitTitle(
                    source.substring(bylineIndex, source.indexOf("<", bylineIndex)))

                // save extracted strings to new track
                val track = Track()
                track.id = playlistId
                track.date = 100000000L
                track.artist = TextFormatter.unescape(TextFormatter.stripMarkup(artist))
                track.song = TextFormatter.unescape(TextFormatter.stripMarkup(song))
                track.setThumbnailUrl(thumbUrl)
                track.title = title
                track.type = 2
                track.sourceId = playlistId
                playlist.tracks.add(track)
            }
        }
    }

    fun parseSearchResults(source: String, playlist: Playlist) {
        // When the no-results marker is present, the loop is skipped entirely, and only the
        // parseEntries fallback below can add tracks.
        if (!source.contains(Markers.noResultsKey.value)) {
            var index = 0
            while (true) {
                val itemIndex = source.indexOf(itemStartKey.value, index)
                if (itemIndex == -1) {
                    break
                }
                index = itemIndex + itemStartKey.value.length
                val trackId = source.substring(index, source.indexOf("\"", index))
                // 8 is the length of a href=" and 8 is the offset to the start of the link.
                val linkStartIndex = source.indexOf("a href=\"", source.indexOf(linkKey.value, index)) + 8
                val link = source.substring(linkStartIndex, source.indexOf("\"", linkStartIndex))
                // only video links are parsed
                if (link.contains(Markers.watchPath.value)) {
                    val titleIndex = source.indexOf(">", source.indexOf(titleKey.value, index)) + 1
                    val title = source.substring(titleIndex, source.indexOf("<", titleIndex))
                    // 7 is the length of title=".
                    val titleAttrIndex = source.indexOf("title=\"", source.indexOf(linkKey.value, index)) + 7
                    val (song, artist) = TextFormatter.splitTitle(
                        source.substring(titleAttrIndex, source.indexOf("\"", titleAttrIndex)))
                    val linkIndex = source.indexOf(linkKey.value, index)
                    val pubDtIndex = viewsKey.value.length + source.indexOf(viewsKey.value, linkIndex)
                    val pubDt = source.substring(pubDtIndex, source.indexOf("</li>", pubDtIndex))
                    source.indexOf("</li><li>", pubDtIndex)

                    // create + fill new track with extracted data
                    val track = Track()
                    track.date = TimeUtils.parseRelativeTime(pubDt)
                    track.id = trackId
                    track.updateArtist(TextFormatter.stripMarkup(artist))
                    track.updateSong(TextFormatter.stripMarkup(song))
                    track.setThumbnailUrl(TextFormatter.defaultThumbnailUrl(trackId))
                    track.title = title
                    track.type = 1
                    track.sourceId = trackId
                    // A track rejected by TrackFilter is dropped. If every one is rejected, the
                    // playlist stays empty and the parseEntries fallback runs.
                    if (TrackFilter.isAllowedTrack(track)) {
                        playlist.tracks.add(track)
                    }
                }
            }
        }
        // This also runs when the playlist already held no tracks for reasons other than this
        // call, since only emptiness is checked.
        if (playlist.isEmpty()) {
            parseEntries(source, Markers.videoRendererKey.value, Markers.textKey(), playlist)
        }
    }

    /**
     * startMarker must be non-empty. indexAfter with an empty marker returns the same index, and
     * the loop would never advance.
     */
    fun parseEntries(s: String, startMarker: String, titleMarker: String, playlist: Playlist) {
        /**
         * Parse video entries of HTML source.
         *
         * Fill playlist.tracks with a Track object for each video.
         *
         * @param s String HTML source to parse.
         * @param startMarker String marks start of entry.
         * @param titleMarker String marks the full title text of an entry.
         * @param playlist Playlist to fill with results.
         */
        var index = 0
        while (true) {
            // index moves just past startMarker before any skip. A continue therefore still moves
            // on to the next entry.
            index = indexAfter(index, s, startMarker)
            if (index == -1) {
                break
            }
            // An entry whose ID has no closing quote throws here and ends the whole parse.
            val videoId = s.substring(index, s.indexOf("\"", index))

            // skip entries without a link to the video
            if (s.indexOf(Markers.watchPath.value + videoId, index) != -1) {
                val titleIndex = s.indexOf(Markers.titleKey.value, index)
                if (titleIndex != -1) {
                    val textIndex = indexAfter(titleIndex, s, Markers.simpleTextKey())
                    if (textIndex != -1) {
                        val title = s.substring(textIndex, s.indexOf("\"", textIndex))
                        // skip entries whose badge label holds the skip label
                        if (s.indexOf(Markers.badgesKey.value, index) != -1) {
                            val labelIndex = indexAfter(index, s, Markers.labelKey.value)
                            if (labelIndex != -1) {
                                val label = s.substring(labelIndex, s.indexOf("\"", labelIndex))
                                // A blank label never causes a skip; only a label containing
                                // skipLabel does.
                                if (!label.isBlank() && label.contains(Markers.skipLabel.value)) {
                                    continue
                                }
                            }
                        }
                        // The title ends at "} rather than at the first quote.
                        val fullTitle = extractBetween(s, index, titleMarker, end = "\"}")
                        // expected return format: (song, artist)
                        val (song, bracketedArtist) = TextFormatter.splitTitle(TextFormatter.unescape(fullTitle))
                        var artist = bracketedArtist
                        if (artist.length == 0) {
                            artist = TextFormatter.unescape(extractBetween(s, index, Markers.ownerKey.value,
                                Markers.ownerRunsKey.value, Markers.textKey()))
                        }

                        // publication time, e.g. 3 years ago
                        var pubDt = extractBetween(s, index, Markers.publishedTimeKey.value, Markers.simpleTextKey())
                        if (pubDt.length == 0) {
                            // The fallback looks forward for a quoted text ending in ago and then
                            // reads back to the nearest textKey before it. A date without that
                            // English suffix leaves pubDt empty.
                            val dateIndex = indexAfter(index, s, Markers.altPublishedTimeKey.value)
                            if (dateIndex != -1) {
                                val agoIndex = s.indexOf("ago\"", dateIndex)
                                if (agoIndex != -1) {
                                    pubDt = extractAfter(agoIndex, s, Markers.textKey())
                                }
                            }
                        }
                        val date = TimeUtils.parseRelativeTime(pubDt)

                        // number of views, e.g. 1,000,000 views
                        val viewText = extractBetween(s, index, Markers.viewCountKey.value,
                            Markers.viewCountTextKey.value, Markers.viewCountSimpleKey.value,
                            end = Markers.viewCountEnd.value)
                        var views: Long
                        if (viewText.length > 0) {
                            // For example, "1,000,000 views" gives the first word 1,000,000, then
                            // 1000000 after removing commas, and views = 1000000. A first word
                            // such as "No" is not all digits, so views is 0.
                            val parts = viewText.trim().split(" ")
                            var viewDigits = ""
                            if (!parts.isEmpty()
                                && parts.first().replace(",", "").also { viewDigits = it }.length > 0
                                && TextUtils.isDigitsOnly(viewDigits)) {
                                // Digits beyond the Long range make toLong throw
                                // NumberFormatException.
                                views = viewDigits.toLong()
                            } else {
                                views = 0L
                            }
                        } else {
                            views = 0L
                        }

                        // create + fill new track with extracted data
                        val track = Track()
                        track.date = date
                        track.views = views
                        track.id = videoId
                        track.updateArtist(TextFormatter.stripMarkup(artist))
                        track.updateSong(TextFormatter.stripMarkup(song))
                        // Unlike parseSearchResults, the thumbnail is built from the
                        // thumbnailUrlPrefix and thumbnailUrlSuffix markers around the ID.
                        track.setThumbnailUrl(Markers.thumbnailUrlPrefix.value + videoId + Markers.thumbnailUrlSuffix())
                        track.title = title
                        track.type = 1
                        track.sourceId = videoId

                        // filter
                        if (TrackFilter.isAllowedTrack(track)) {
                            playlist.tracks.add(track)
                        }
                    }
                }
            }
        }
        // look for page 2 URL
        findNextPage(s, playlist)
    }
}
