package app.core3

/** The content filter in force: 1 to 4 pick a category to put first, -1 (the default) none. */
object FilterKeys {
    @JvmStatic
    var filter: Int = -1

    /** Whether the system is Android 8 (API 26) or later. */
    @JvmStatic
    fun isAtLeastO(): Boolean = android.os.Build.VERSION.SDK_INT >= 26
}
