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

    @JvmStatic
    fun logEventWithValue(name: String, value: String) = app.util.logEventWithValue(name, value)

    /** Shares the local file of [track] (its name as the text) through the system share sheet; false when it has no file. */
    @JvmStatic
    fun shareTrack(activity: com.at.MainActivity, track: track.resolve.Track): Boolean {
        if (track.path.isEmpty()) return false
        val send = android.content.Intent(android.content.Intent.ACTION_SEND)
            .setType("audio/*")
            .putExtra(android.content.Intent.EXTRA_SUBJECT, track.title)
            .putExtra(android.content.Intent.EXTRA_TEXT, track.path.substringAfterLast('/'))
        activity.startActivity(android.content.Intent.createChooser(send, null))
        return true
    }

    @JvmStatic
    fun logEventWithParam(eventName: String, paramName: String, value: String) = app.util.logEventWithParam(eventName, paramName, value)
}
