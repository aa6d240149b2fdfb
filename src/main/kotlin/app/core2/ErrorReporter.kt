package app.core2

import android.util.Log

/** Error reporting: exceptions go to the log. */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    /** As [logException]. */
    @JvmStatic
    fun reportThrowable(e: Throwable) = logException(e)

    /** As [logException]. */
    @JvmStatic
    fun log(e: Throwable) = logException(e)

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e(TAG, e.message ?: e.toString(), e)
    }

    /** A secure connection failed (the device's clock or certificates): logged as [logException]. */
    @JvmStatic
    fun handleSslException(e: javax.net.ssl.SSLHandshakeException) = logException(e)

    /** Logs [e] with the key/value pairs in [details] (each an array of key and value). */
    @JvmStatic
    fun report(e: Throwable, vararg details: Array<String>) {
        val text = details.joinToString(", ") { it.joinToString("=") }
        Log.e(TAG, if (text.isEmpty()) e.message ?: e.toString() else text, e)
    }

    /**
     * Opens the paywall through ContextAction 0. [trigger]
     * names what opened it ("disabled_consent", "push", ...); the paywall reads neither it nor the
     * two flags.
     */
    @JvmStatic
    fun openPaywall(activity: android.app.Activity, trigger: String, first: Boolean, second: Boolean) {
        try {
            ContextAction(activity, 0).run()
        } catch (e: android.content.ActivityNotFoundException) {
            logException(e)
        }
    }

    /** The details reported with [e]: its class and, with [withMessage], its message. */
    @JvmStatic
    fun details(e: Throwable, withMessage: Boolean): Array<Array<String>> =
        if (withMessage) arrayOf(arrayOf("type", e.javaClass.name), arrayOf("message", e.message ?: ""))
        else arrayOf(arrayOf("type", e.javaClass.name))

    /** As [openPaywall]. */
    @JvmStatic
    fun showPaywall(activity: android.app.Activity, trigger: String, first: Boolean, second: Boolean) =
        openPaywall(activity, trigger, first, second)
}
