package app.ui.dialogs

import android.content.DialogInterface
import app.core3.ActivityUtils
import com.at.MainActivity
import com.at.components.options.Options

/**
 * The buttons of the rate prompt that follows a cancelled rating dialog
 * (PlaylistHelpers.showConfirmDialog). Kind 0 opens the app's store listing to rate it; kind 1
 * declines. Either way the prompt is not shown again.
 */
class RatePromptClickListener(private val activity: MainActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Options.noRatePrompt = true
        if (kind == 0) {
            ActivityUtils.openStoreListing(activity, activity.packageName)
        }
        dialog?.dismiss()
    }
}
