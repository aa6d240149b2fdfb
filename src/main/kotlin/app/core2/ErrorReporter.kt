package app.core2

import android.util.Log

/** Error reporting: exceptions go to the log. */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e(TAG, e.message ?: e.toString(), e)
    }
}
