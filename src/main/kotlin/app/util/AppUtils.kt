package app.util

/** The analytics calls of AppUtils.kt for callers that name them through `AppUtils`. */
object AppUtils {
    @JvmStatic
    fun logAnalyticsEvent(name: String) = app.util.logAnalyticsEvent(name, arrayOf())

    @JvmStatic
    fun logAnalyticsEvent(name: String, params: Array<Array<String>>) = app.util.logAnalyticsEvent(name, params)

    /** Logs event [name] with (key, value) [pairs]. */
    @JvmStatic
    fun logEvent(name: String, vararg pairs: Array<String>) = app.util.logAnalyticsEvent(name, arrayOf(*pairs))

    /** Logs event [name] without parameters. */
    @JvmStatic
    fun logSimpleEvent(name: String) = app.util.logAnalyticsEvent(name, arrayOf())

    @JvmStatic
    fun logEvent(name: String) = app.util.logEvent(name)
}
