package app.core3

import android.os.Build

/** Checks of the device's API level. */
object ApiLevels {
    /** Android 8 (API 26) or later, where notification channels exist. */
    @JvmStatic
    fun atLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
