package app.ui

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Dialog helpers. */
object DialogUtils {
    /** A dialog with [message] and an OK button. */
    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, app.ui.dialogs.DialogActionListener(3)).show()
    }

    /** True while one of the app's dialogs is showing; SwitchTask 12 clears it. */
    @JvmStatic
    var isShowing = false

    /** Prepares [activity] for an alert dialog: marks a dialog as showing. */
    @JvmStatic
    fun setupDialogStyle(activity: Activity) {
        isShowing = true
    }
}
