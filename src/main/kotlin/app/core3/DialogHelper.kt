package app.core3

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Dialog builders. */
object DialogHelper {
    /** A dialog with OK and Cancel; [onButton] gets the button that closed it. */
    @JvmStatic
    fun dialogWithButton(
        activity: Activity,
        title: String,
        message: String,
        onButton: (DialogInterface, Int) -> Unit
    ) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onButton)
            .setNegativeButton(android.R.string.cancel, onButton)
            .show()
    }
}
