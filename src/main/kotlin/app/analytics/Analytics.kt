package app.analytics

import app.util.openMusicGenerator
import com.at.MainActivity

/** Screens opened from outside the main screen's own controls (push links). */
object Analytics {
    /** Opens the music generator on [activity]. */
    @JvmStatic
    fun openMusicGenerator(activity: MainActivity) {
        activity.openMusicGenerator()
    }
}
