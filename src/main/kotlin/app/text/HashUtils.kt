package app.text

/** String joining. */
object HashUtils {
    /** [parts] one after the other; a null part adds nothing. */
    @JvmStatic
    fun joinStrings(vararg parts: String?): String {
        val sb = StringBuilder()
        for (p in parts) if (p != null) sb.append(p)
        return sb.toString()
    }
}
