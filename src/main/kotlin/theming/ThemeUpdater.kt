package theming

import android.content.Context

/** Applies a theme change: [then] makes the main screen again with the new theme (ThemeAction 0). */
object ThemeUpdater {
    @JvmStatic
    fun update(@Suppress("UNUSED_PARAMETER") context: Context, then: () -> Any?) {
        then.invoke()
    }
}
