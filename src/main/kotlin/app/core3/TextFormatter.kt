package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()

    /** The file name of [path] without its folders and extension: "/a/b/Song.mp3" gives "Song". */
    @JvmStatic
    fun titleFromPath(path: String): String = path.substringAfterLast('/').substringBeforeLast('.')

    /** The URI of a local artwork file. */
    @JvmStatic
    fun artworkUri(path: String): String = "file://$path"

    /** Whether an artwork path is unset: empty or blank. */
    @JvmStatic
    fun isMissing(path: String?): Boolean = path.isNullOrBlank()
}
