package lockscreen

import android.app.Activity
import androidx.annotation.RequiresApi

/** The activity's lock-screen flags (API 27 and later). */
object LockScreen {
    @RequiresApi(27)
    @JvmStatic
    fun disableShowWhenLocked(activity: Activity) = activity.setShowWhenLocked(false)

    @RequiresApi(27)
    @JvmStatic
    fun disableTurnScreenOn(activity: Activity) = activity.setTurnScreenOn(false)
}
