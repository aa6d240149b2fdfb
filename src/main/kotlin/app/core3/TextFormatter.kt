package app.core3

/** Text helpers. */
object TextFormatter {
    /** The text without surrounding blanks. */
    @JvmStatic
    fun format(text: String): String = text.trim()
}
