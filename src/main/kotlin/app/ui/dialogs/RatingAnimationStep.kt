package app.ui.dialogs

import android.view.View
import android.view.animation.AlphaAnimation

/**
 * A step of the rate dialog's demonstration ([RatingDialogFragment2.autoShow]). Step 0 fills the
 * stars and fades the empty icon out; at its end ([AnimationStepListener] 0) step 6 fades the
 * success icon out, whose end ([AnimationStepListener] 1) shows the thank-you icon and leads to the
 * last step. Any other step ends the demonstration: the stars are emptied and take the user's input.
 */
class RatingAnimationStep(private val owner: RatingDialogFragment2, private val step: Int) : Runnable {
    override fun run() {
        val ratingBar = owner.ratingBar ?: return
        if (step == 0) {
            ratingBar.setIsIndicator(true)
            ratingBar.rating = ratingBar.numStars.toFloat()
            owner.successIcon?.visibility = View.VISIBLE
            owner.emptyIcon?.visibility = View.VISIBLE
            owner.emptyIcon?.startAnimation(fadeOut(AnimationStepListener(owner, 0)))
            return
        }
        if (step == 6) {
            owner.successIcon?.startAnimation(fadeOut(AnimationStepListener(owner, 1)))
            return
        }
        owner.successIcon?.visibility = View.INVISIBLE
        ratingBar.rating = 0f
        ratingBar.setIsIndicator(false)
        owner.ratingShown = true
    }

    private fun fadeOut(listener: AnimationStepListener) =
        AlphaAnimation(1f, 0f).apply { duration = 500; setAnimationListener(listener) }
}
