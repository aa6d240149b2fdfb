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
}
