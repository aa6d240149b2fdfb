/*
 * Reads one media row from a Cursor by column name. Null text becomes an empty string, a null id
 * becomes -1 and a null modified time becomes 0. The artwork address is derived from album, web
 * and artist art, in that order.
 */
package app.browser

import android.database.Cursor
import app.core3.TextFormatter
import java.util.ArrayList
import java.util.regex.Pattern

class MediaRecord(cursor: Cursor) {
    val id: Long
    val modified: Long
    var title = ""
    var album = ""
    var webArtUrls = arrayOf<String>()
    var albumArt = ""
    var artistArt = ""
    var fileName = ""
    var lyrics = ""

    init {
        var index = cursor.getColumnIndex("title")
        var `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        title = `val` ?: ""

        index = cursor.getColumnIndex("artist")
        if (!cursor.isNull(index)) {
            val artist = cursor.getString(index)
        }
        index = cursor.getColumnIndex("album")
        `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        album = `val` ?: ""
        index = cursor.getColumnIndex("id")
        id = if (cursor.isNull(index)) -1 else cursor.getLong(index)
        index = cursor.getColumnIndex("album_art")
        `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        albumArt = `val` ?: ""
        index = cursor.getColumnIndex("artist_art")
        `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        artistArt = `val` ?: ""
        index = cursor.getColumnIndex("file_name")
        `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        fileName = `val` ?: ""
        index = cursor.getColumnIndex("album_art_web")
        // A blank value leaves webArtUrls as an empty array.
        val webart: CharSequence = (if (cursor.isNull(index)) null else cursor.getString(index)) ?: ""
        if (!webart.isBlank()) {
            // Web artwork URLs are stored separated by '|'
            val pattern = Pattern.compile("\\|")
            val m = pattern.matcher(webart)
            // Splitting keeps empty pieces: "a|b" gives [a, b], "a|" gives [a, ""], and a value
            // with no '|' stays a single entry.
            val parts: List<String> = if (!m.find()) {
                listOf(webart.toString())
            } else {
                val matchList = ArrayList<String>(10)
                var lastEnd = 0
                do {
                    val wstring = webart.subSequence(lastEnd, m.start()).toString()
                    matchList.add(wstring)
                    lastEnd = m.end()
                } while (m.find())
                val lastpart = webart.subSequence(lastEnd, webart.length).toString()
                matchList.add(lastpart)
                matchList
            }
            webArtUrls = parts.toTypedArray()

        }
        index = cursor.getColumnIndex("modified")
        modified = if (cursor.isNull(index)) 0 else cursor.getLong(index)
        index = cursor.getColumnIndex("lyrics")
        `val` = if (cursor.isNull(index)) null else cursor.getString(index)
        lyrics = `val` ?: ""
    }

    /**
     * Computed on every read from the current fields, which are var and may change after
     * construction.
     */
    val artwork: String
        get() {
            // Album art comes first, then the first web URL. With neither, the placeholder
            // "no_art" starts the artist fallback.
            var artUrl: String = if (albumArt.length > 0) {
                TextFormatter.artworkUri(albumArt)
            } else if (webArtUrls.size == 0) {
                "no_art"
            } else webArtUrls[0]
            if (artUrl == "no_art" || artUrl == "file://") {
                artUrl = artistArt
                if (TextFormatter.isMissing(artUrl)) {
                    artUrl = ""
                } else if (artUrl != "no_art" && !artUrl.startsWith("https") && !artUrl.startsWith("content://")) {
                    artUrl = "file://$artUrl"
                }
            }
            return artUrl
        }

}
