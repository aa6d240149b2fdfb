package app.ui

import android.app.Activity
import android.app.KeyguardManager
import android.os.Build

/** The lock screen. */
object KeyguardUtils {
    /** Asks the system to dismiss the keyguard over [activity] (Android 8 and later). */
    @JvmStatic
    fun requestDismiss(manager: KeyguardManager, activity: Activity) {
        if (Build.VERSION.SDK_INT >= 26) manager.requestDismissKeyguard(activity, null)
    }
}
