package utils

import android.os.Build

/** Picture-in-picture support. */
object PipSupport {
    /** True from Android 8 (API 26), where an activity can enter picture-in-picture. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
