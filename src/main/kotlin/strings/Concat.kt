package strings

/** String concatenation of any values. */
object Concat {
    /** The parts' texts one after another: of(2, "s", "/") is "2s/". */
    @JvmStatic
    fun of(vararg parts: Any?): String = parts.joinToString("")
}
