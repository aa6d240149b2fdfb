package app.ui.dialogs

import android.widget.RatingBar
import android.widget.Toast
import app.core2.AppGlobals
import app.core4.RatingPrefs
import app.ui.ToastHelper
import com.at.R
import com.at.components.options.Options

/**
 * The rate dialog's stars ([RatingDialogFragment2]). Once the stars take input, a pick of 4 or 5
 * stars leads to the store listing ([RatingDialogFragment2.dismissForever]); a lower one is taken as
 * feedback: the user is thanked and not asked again.
 */
class RatingChangeListener(private val owner: RatingDialogFragment2) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        if (!fromUser || !owner.ratingShown || rating <= 0f) return
        if (rating >= 4f) {
            owner.dismissForever()
            return
        }
        Options.noRatePrompt = true
        AppGlobals.appContext?.let { RatingPrefs.notifyRated(it) }
        ToastHelper.showToast(owner.context, R.string.rate_dialog_thanks, Toast.LENGTH_LONG)
        owner.dismiss()
    }
}
