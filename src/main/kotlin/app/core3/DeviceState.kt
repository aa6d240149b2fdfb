package app.core3

import com.at.BaseApplication

/** The device's state as the player screen needs it. */
object DeviceState {
    /** Whether the keyguard covers the screen. */
    @JvmStatic
    fun isScreenLocked(): Boolean {
        val context = BaseApplication.appContext ?: return false
        return ActivityUtils.isLocked(context)
    }
}
