package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()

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

    /**
     * The artwork address of a device track: [coverArt] when it has one, else the album art of
     * album [albumId] in the media store.
     */
    @JvmStatic
    fun artworkUri(albumId: Long, coverArt: String): String =
        if (coverArt.isNotEmpty()) coverArt else "content://media/external/audio/albumart/$albumId"

    /**
     * [text] in one Unicode form (NFKC: "ﬁ" becomes "fi", full-width letters plain), its runs of
     * blanks made one space, trimmed; lower case when [lowercase].
     */
    @JvmStatic
    @JvmOverloads
    fun normalize(text: String, lowercase: Boolean = false): String {
        val normalized = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFKC)
            .replace(Regex("\\s+"), " ").trim()
        return if (lowercase) normalized.lowercase(java.util.Locale.ROOT) else normalized
    }
}
