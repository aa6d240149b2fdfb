package app.ui.dialogs

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import com.at.BaseApplication
import com.at.R

class AnimationStepListener(val owner: RatingDialogFragment2, val mode: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                owner.emptyIcon?.visibility = View.INVISIBLE
                BaseApplication.handler.postDelayed(RatingAnimationStep(owner, 6), 200)
            }
            else -> {
                owner.successIcon?.apply { clearAnimation(); visibility = View.INVISIBLE }
                owner.emptyIcon?.visibility = View.VISIBLE
                owner.thankYouIcon?.setImageResource(R.drawable.rate_thank_you)
                Handler(Looper.getMainLooper()).postDelayed(RatingAnimationStep(owner, 1), 300)
            }
        }
    }
}
