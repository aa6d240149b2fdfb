package utils

import android.os.Build

object SdkVersion {
    @JvmStatic
    fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= 26

    /** Android 10 and later take the foreground service's type. */
    @JvmStatic
    fun needsForegroundType(): Boolean = Build.VERSION.SDK_INT >= 29
}
