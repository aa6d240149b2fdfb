package app.text

/** String concatenation: the parts joined in order, with nothing between them. */
object StringFormatter {
    @JvmStatic
    fun format(vararg parts: Any?): String = parts.joinToString("") { it?.toString() ?: "" }
}
