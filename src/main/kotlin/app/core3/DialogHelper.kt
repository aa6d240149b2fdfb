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

    /** Shows [fragment] over [activity] under [tag], unless the activity is gone or its state is saved. */
    @JvmStatic
    fun showDialog(fragment: androidx.fragment.app.DialogFragment, activity: androidx.fragment.app.FragmentActivity, tag: String) {
        if (!ActivityUtils.isAlive(activity)) return
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) return
        fragment.show(manager, tag)
    }
}
