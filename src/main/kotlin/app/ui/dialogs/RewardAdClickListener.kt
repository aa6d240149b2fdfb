package app.ui.dialogs

import android.view.View
import app.core2.ErrorReporter

/**
 * The two areas of the chat's prompt ([RatingDialogFragment]): kind 0 opens the paywall, kind 1
 * closes the prompt.
 */
class RewardAdClickListener(private val dialog: RatingDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            ErrorReporter.openPaywall(dialog.chatActivity, "chat", false, false)
        }
        dialog.dismiss()
    }
}
