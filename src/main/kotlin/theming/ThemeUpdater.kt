package theming

import android.content.Context
import com.at.BaseApplication

/** Applies a theme change: the main screen is made again with the new theme, then [then] runs. */
object ThemeUpdater {
    @JvmStatic
    fun update(context: Context, then: () -> Any?) {
        BaseApplication.mainActivity?.takeIf { it !== context }?.recreate()
        then.invoke()
    }
}
