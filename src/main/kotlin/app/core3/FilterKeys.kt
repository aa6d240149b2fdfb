package app.core3

/** The content filter in force: 1 to 4 pick a category to put first, -1 (the default) none. */
object FilterKeys {
    @JvmStatic
    var filter: Int = -1

    /** The filter in force ([filter]). */
    @JvmStatic
    fun currentMode(): Int = filter

    /** The words that mark a result as one of the filter's category (1 to 5); none is set here. */
    @JvmStatic var firstKeyword: String = ""
    @JvmStatic var firstAltKeyword: String = ""
    @JvmStatic var firstSecondAltKeyword: String = ""
    @JvmStatic var secondKeyword: String = ""
    @JvmStatic var thirdKeyword: String = ""
    @JvmStatic var fourthKeyword: String = ""
    @JvmStatic var fifthKeyword: String = ""

    /** Whether the system is Android 8 (API 26) or later. */
    @JvmStatic
    fun isAtLeastO(): Boolean = android.os.Build.VERSION.SDK_INT >= 26
}
