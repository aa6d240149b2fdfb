package app.ui.dialogs

import android.view.View

/**
 * A step of the rate dialog's demonstration ([RatingDialogFragment2.autoShow]). Step 0 fills the
 * stars and shows the success icon, then the last step follows a second later; any other step ends
 * the demonstration: the stars are emptied and take the user's input.
 */
class RatingAnimationStep(private val owner: RatingDialogFragment2, private val step: Int) : Runnable {
    override fun run() {
        val ratingBar = owner.ratingBar ?: return
        if (step == 0) {
            ratingBar.setIsIndicator(true)
            ratingBar.rating = ratingBar.numStars.toFloat()
            owner.successIcon?.visibility = View.VISIBLE
            ratingBar.postDelayed(RatingAnimationStep(owner, 1), 1000)
            return
        }
        owner.successIcon?.visibility = View.INVISIBLE
        ratingBar.rating = 0f
        ratingBar.setIsIndicator(false)
        owner.ratingShown = true
    }
}
