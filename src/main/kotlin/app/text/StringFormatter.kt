package app.text

/** String concatenation: the parts joined in order, with nothing between them. */
object StringFormatter {
    @JvmStatic
    fun format(vararg parts: Any?): String = parts.joinToString("") { it?.toString() ?: "" }

    /** As [format] (the names `text.TextJoiner` and `app.util.TextJoiner` callers use). */
    @JvmStatic
    fun join(vararg parts: Any?): String = format(*parts)

    @JvmStatic
    fun concat(vararg parts: Any?): String = format(*parts)
}
