package app.screen

import android.view.WindowManager
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.components.options.Options

/** The screen stays on while the open player plays, if the user asked for that. */
object ScreenHelper {
    @JvmStatic
    fun update(activity: MainActivity) {
        val keepOn = Options.keepScreenOn && Playlist.expanded && !Playlist.minimized
        if (keepOn) app.core2.MainActivityClickListener(activity, 25).onClick(null)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
