package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()

    /** Whether [text] is a run of ASCII digits, at least one. */
    @JvmStatic
    fun isDigits(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
