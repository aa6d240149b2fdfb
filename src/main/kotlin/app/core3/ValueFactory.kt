package app.core3

/** Builds values from the code's hidden literals, which are not decoded: the text comes back as it was given. */
object ValueFactory {
    @JvmStatic
    fun create(text: String): String = text
}
