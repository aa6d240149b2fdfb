package app.core4

import android.content.Context

/** Remembers that the user answered the rate-the-app dialog, and when. */
object RatingPrefs {
    private const val FILE = "rating"

    /** Records that the user rated (or declined to rate) the app now. */
    @JvmStatic
    fun notifyRated(context: Context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
            .putBoolean("rated", true)
            .putLong("rated_at", System.currentTimeMillis())
            .apply()
    }
}
