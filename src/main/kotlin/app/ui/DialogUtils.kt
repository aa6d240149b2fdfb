package app.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Dialog helpers. */
object DialogUtils {
    /** A dialog with [message] and an OK button. */
    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
