package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()

    /** A title for display: trimmed, its first letter upper case; "" for null. */
    @JvmStatic
    fun formatTitle(title: String?): String = (title ?: "").trim().replaceFirstChar { it.uppercase() }

    /** Whether [url] names no picture of its own (blank), so a bundled cover is shown instead. */
    @JvmStatic
    fun isPlaceholderUrl(url: String?): Boolean = url.isNullOrBlank()

    /** The address of a channel's picture [path]: a web address as it is, a device path as a file address. */
    @JvmStatic
    fun toImageUrl(path: String): String = if (path.startsWith("http")) path else artworkUri(path)

    /** The file name of [path] without its folders and extension: "/a/b/Song.mp3" gives "Song". */
    @JvmStatic
    fun titleFromPath(path: String): String = path.substringAfterLast('/').substringBeforeLast('.')

    /** A stored local artwork path as a URI ("file://" in front of a path); URIs and blanks stay. */
    @JvmStatic
    fun artworkUri(path: String): String = if (path.startsWith("/")) "file://$path" else path

    /** Whether an artwork value stands for no artwork: blank, or the "null" a missing value was stored as. */
    @JvmStatic
    fun isMissing(value: String?): Boolean = value == null || value.isBlank() || value == "null"

    /** The artwork of a track kept in a remote library: [artwork] relative to [remoteSource]'s base. */
    @JvmStatic
    fun remoteArtwork(remoteSource: String, artwork: String): String = when {
        artwork.isEmpty() || artwork.contains("://") -> artwork
        else -> remoteSource.trimEnd('/') + "/" + artwork.trimStart('/')
    }

    /** Whether [text] is a run of ASCII digits, at least one. */
    @JvmStatic
    fun isDigits(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }

    /** The extension of the file that [name] (a name, path or URL) ends in, with its dot and in lower case ("" when none). */
    @JvmStatic
    fun extension(name: String): String {
        val file = name.substringBefore('?').substringAfterLast('/')
        val dot = file.lastIndexOf('.')
        return if (dot < 0) "" else file.substring(dot).lowercase()
    }

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** Only digits (a media id of the device's library). */
    @JvmStatic
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    /** Titles of videos that cannot be played (deleted or private). */
    @JvmStatic
    fun isUnplayableTitle(title: String?): Boolean {
        val t = title?.trim() ?: return false
        return t.equals("[Deleted video]", true) || t.equals("[Private video]", true) || t.equals("Deleted video", true) || t.equals("Private video", true)
    }

    /** A message from a resource text, with HTML line breaks as new lines. */
    @JvmStatic
    fun formatMessage(text: String): String = text.replace("<br>", "\n").replace("<br/>", "\n").trim()

    /** The media store's album art address (LazyValueProvider 9). */
    private val albumArt = lazy(app.defaults.LazyValueProvider(9))

    /**
     * The artwork address of a device track: [coverArt] when it has one, else the album art of
     * album [albumId] in the media store.
     */
    @JvmStatic
    fun artworkUri(albumId: Long, coverArt: String): String =
        if (coverArt.isNotEmpty()) coverArt else android.content.ContentUris.withAppendedId(albumArt.value as android.net.Uri, albumId).toString()

    /** [keyword] as a URL query value. */
    @JvmStatic
    fun keywordQuery(keyword: String): String = java.net.URLEncoder.encode(keyword, "UTF-8")

    /**
     * A video title "Artist - Song" split as (song, artist); a title without a dash is the song,
     * with no artist.
     */
    @JvmStatic
    fun splitTitle(title: String): Pair<String, String> {
        for (dash in arrayOf(" - ", " \u2013 ", " \u2014 ")) {
            val at = title.indexOf(dash)
            if (at > 0) return Pair(title.substring(at + dash.length).trim(), title.substring(0, at).trim())
        }
        return Pair(title.trim(), "")
    }

    /** HTML entities and JSON escapes of a scraped text turned back into characters. */
    @JvmStatic
    fun unescape(text: String): String = text
        .replace("\\u0026", "&").replace("\\u003c", "<").replace("\\u003e", ">")
        .replace("\\u0027", "'").replace("\\\"", "\"").replace("\\/", "/")
        .replace("&quot;", "\"").replace(Regex("&#(\\d{1,6});")) { app.playlist.ui.PlaylistCallbacks(7)(it) as String }.replace("&#x27;", "'")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    /** [text] without its HTML tags, trimmed. */
    @JvmStatic
    fun stripMarkup(text: String): String = text.replace(Regex("<[^>]*>"), "").trim()

    /** The thumbnail address of video [id], from the page markers around the id. */
    @JvmStatic
    fun thumbnailUrl(id: String): String =
        Markers.thumbnailUrlPrefix.value + id + Markers.thumbnailUrlSuffix()

    /** The default thumbnail address of video [id]. */
    @JvmStatic
    fun defaultThumbnailUrl(id: String): String = thumbnailUrl(id)

    /** True when [text] contains one of [entries], ignoring case; blank entries never match. */
    @JvmStatic
    fun matchesAny(entries: Collection<String>, text: String): Boolean =
        entries.any { it.isNotBlank() && text.contains(it, ignoreCase = true) }

    /**
     * A search query: trimmed, inner spaces collapsed; URL-encoded for an address unless [encode]
     * is false (a text to show); "" when blank.
     */
    @JvmStatic
    @JvmOverloads
    fun normalize(query: String, encode: Boolean = true): String {
        val text = query.trim().replace(Regex("\\s+"), " ")
        return if (text.isEmpty() || !encode) text else keywordQuery(text)
    }

    /** A listed "Artist - Song" text split as (song, artist), the same split as [splitTitle]. */
    @JvmStatic
    fun splitPair(text: String): Pair<String, String> = splitTitle(text)

    /** A scraped text with its entities and escapes decoded ([unescape]). */
    @JvmStatic
    fun decodeText(text: String): String = unescape(text)

    /** A listed "Artist - Album" text split as (album, artist), the same split as [splitTitle]. */
    @JvmStatic
    fun splitArtistAlbum(text: String): Pair<String, String> = splitTitle(text)

    /** A scraped text decoded and without markup. */
    @JvmStatic
    fun cleanText(text: String): String = stripMarkup(unescape(text))

    /** An episode or track id as the services take it: trimmed. */
    @JvmStatic
    fun formatId(id: String): String = id.trim()

    /** True when [id] was seen before; otherwise it is recorded in [seen] and false is returned. */
    @JvmStatic
    fun containsId(seen: MutableSet<String>, id: String): Boolean = !seen.add(id)

    /** The address of the page after [url]: its "page" value plus one (page 2 when it has none). */
    @JvmStatic
    fun nextPageUrl(url: String): String {
        val match = Regex("([?&]page=)(\\d+)").find(url)
        return if (match != null) {
            url.replaceRange(match.groups[2]!!.range, (match.groupValues[2].toInt() + 1).toString())
        } else {
            url + (if (url.contains('?')) "&" else "?") + "page=2"
        }
    }

    /** The podcast's name in an episode title "Podcast - Episode" (or "Podcast: Episode"); "" when none. */
    @JvmStatic
    fun extractPodcastName(title: String): String {
        for (separator in arrayOf(" - ", ": ")) {
            val at = title.indexOf(separator)
            if (at > 0) return title.substring(0, at).trim()
        }
        return ""
    }

    /** The numeric id in a related-track key such as "r_123" or ".../id123" (the last run of digits). */
    @JvmStatic
    fun extractKey(key: String): String = Regex("\\d+").findAll(key).lastOrNull()?.value ?: key.removePrefix("r_")

    /** The artist in a track page's address: its first path part, dashes as spaces; "" when none. */
    @JvmStatic
    fun artistFromUrl(url: String): String {
        val path = url.substringAfter("://", url).substringAfter('/', "").substringBefore('?')
        return path.split('/').firstOrNull { it.isNotBlank() }?.replace('-', ' ')?.trim() ?: ""
    }

    /** Whether [artwork] names no real image (blank, or a "no art" marker): the placeholder shows. */
    @JvmStatic
    fun isPlaceholder(artwork: String?): Boolean = isMissing(artwork) || artwork == "no_art"

    /**
     * [format]s "first - second"; with [swapFirst] the two sides of the first " - " change places
     * ("Title - Artist" becomes "Artist - Title").
     */
    fun format(text: String, swapFirst: Boolean): String {
        val t = format(text)
        if (!swapFirst) return t
        val i = t.indexOf(" - ")
        return if (i < 0) t else t.substring(i + 3).trim() + " - " + t.substring(0, i).trim()
    }

    /** A protocol-relative image link ("//host/...") made absolute with https; others as they are. */
    @JvmStatic
    fun resolveUrl(url: String?): String = when {
        url == null -> ""
        url.startsWith("//") -> "https:$url"
        else -> url
    }

    /** Notes an opened link in the debug log. */
    @JvmStatic
    fun logUrl(url: String) {
        android.util.Log.d("TextFormatter", url)
    }

    /** For a "**bold**" match: the text between the asterisks. */
    @JvmStatic
    fun stripBold(match: MatchResult): CharSequence = match.groupValues.getOrElse(1) { match.value }

    /** [text] trimmed, with runs of white space made single spaces and "null" made empty. */
    @JvmStatic
    fun clean(text: String?): String =
        if (isMissing(text)) "" else text!!.trim().replace(Regex("\\s+"), " ")

    /** The artwork to show: [coverArt] when there is one, else [fallback] ("" when neither). */
    @JvmStatic
    fun artworkUrl(coverArt: String?, fallback: String?): String =
        if (!isMissing(coverArt)) artworkUri(coverArt!!) else if (!isMissing(fallback)) artworkUri(fallback!!) else ""

    /** The non-blank parts joined with " - ". */
    @JvmStatic
    fun joinParts(vararg parts: String?): String =
        parts.filter { !isMissing(it) }.joinToString(" - ") { it!!.trim() }

    /** The extension of [name] with its dot, in lower case ("" when none): the same as [extension]. */
    @JvmStatic
    fun getExtension(name: String): String = extension(name)

    /** A name taken from a chat answer, without markdown asterisks and the quotes around it. */
    @JvmStatic
    fun simplify(text: String): String = text.replace("*", "").trim().trim('"', '\'', '“', '”')

    /** The file name for [path]: its last part without the extension, with characters a file name cannot hold made "_". */
    @JvmStatic
    fun toFileName(path: String): String =
        titleFromPath(path).replace(Regex("[\\\\/:*?\"<>|]"), "_")

    /** Makes the folder [name] in the app's folder under the storage root (nothing when it exists). */
    @JvmStatic
    fun createFolder(name: String): Boolean = java.io.File(FileUtils.getExternalRoot(), name).let { it.isDirectory || it.mkdirs() }

    /**
     * The address of the online [item] ([TrackInfo.urlId]): a playlist's when [asPlaylist], else a
     * video's; with [withTitle] the item's title comes first, then a space.
     */
    @JvmStatic
    fun formatUrl(context: android.content.Context, item: TrackInfo, asPlaylist: Boolean, withTitle: Boolean): String {
        val url = if (asPlaylist) GenreCatalog2.getPlaylistUrlPrefix() + item.urlId else GenreCatalog2.getVideoUrl(item.urlId)
        return if (withTitle) "${item.title} $url" else url
    }

    /** [text] with its HTML markup (bold, line breaks) applied. */
    @JvmStatic
    fun formatText(text: String): CharSequence =
        androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
    /** [name] usable as a file name: without slashes, colons, *?"<>| and control characters, trimmed. */
    @JvmStatic
    fun toFileSafe(name: String): String = name.replace(Regex("[/\\\\:*?\"<>|\\p{Cntrl}]"), "").trim()

    /** The analytics text of [track]: "artist - title", or its id when it has neither. */
    @JvmStatic
    fun format(track: track.resolve.Track): String =
        listOf(track.artist, track.title).filter { it.isNotBlank() }.joinToString(" - ").ifEmpty { track.id }

    /** The text of string [resId]. */
    @JvmStatic
    fun getText(context: android.content.Context, resId: Int): CharSequence = context.getText(resId)

    /** The address of a track [path] for streaming: a file:// URI becomes its plain (decoded) path, others stay. */
    @JvmStatic
    fun formatUrl(path: String): String = if (path.startsWith("file://")) android.net.Uri.parse(path).path.orEmpty() else path
}
