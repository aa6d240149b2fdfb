package app.core3

/** The resolver of hidden resource strings: the text comes back as it was given. */
object ResourceStrings {
    @JvmStatic
    fun getString(text: String): String = text
}
