package app.core8

import android.view.View
import app.core3.ActivityUtils
import com.at.BaseApplication
import com.google.android.material.snackbar.Snackbar

/** Short messages at the bottom of the main screen (`messages.SnackbarHelper` is this one). */
object SnackbarHelper {
    /** Shows the string [resId] briefly on the main screen, when it is up. */
    @JvmStatic
    fun show(resId: Int) {
        val activity = BaseApplication.mainActivity ?: return
        if (!ActivityUtils.isAlive(activity)) return
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(root, resId, Snackbar.LENGTH_SHORT).show()
    }

    /** This helper while the main screen is up to show messages, else null. */
    @JvmStatic
    val current: SnackbarHelper?
        get() = BaseApplication.mainActivity?.takeIf { ActivityUtils.isAlive(it) }?.let { this }

    /** A short message bar with the string [resId] on the main screen, not shown yet; null without a main screen. */
    @JvmStatic
    fun bar(resId: Int): Snackbar? {
        val activity = BaseApplication.mainActivity ?: return null
        val root = activity.findViewById<View>(android.R.id.content) ?: return null
        return Snackbar.make(root, resId, Snackbar.LENGTH_SHORT)
    }
}
