package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()

    /** Whether [text] is a run of ASCII digits, at least one. */
    @JvmStatic
    fun isDigits(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }

    /** A stored artwork path as a URI: web, content and file URIs stay as they are, a plain path gets "file://". */
    @JvmStatic
    fun artworkUri(path: String): String =
        if (path.startsWith("http") || path.startsWith("content://") || path.startsWith("file://")) path
        else "file://$path"

    /** Whether a stored value is absent: null or blank. */
    @JvmStatic
    fun isMissing(text: String?): Boolean = text.isNullOrBlank()
}
