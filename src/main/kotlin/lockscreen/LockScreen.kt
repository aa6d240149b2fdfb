package lockscreen

import android.app.Activity
import androidx.annotation.RequiresApi

/** The activity's lock-screen flags (the disable calls: API 27 and later). */
object LockScreen {
    @RequiresApi(27)
    @JvmStatic
    fun disableShowWhenLocked(activity: Activity) = activity.setShowWhenLocked(false)

    @RequiresApi(27)
    @JvmStatic
    fun disableTurnScreenOn(activity: Activity) = activity.setTurnScreenOn(false)

    /** The main screen shows over the lock screen while [shown] (the pocket screen); below Android 8.1 the window flag does it. */
    fun setShownWhenLocked(activity: Activity, shown: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= 27) activity.setShowWhenLocked(shown)
        else if (shown) activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        else activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }
}
