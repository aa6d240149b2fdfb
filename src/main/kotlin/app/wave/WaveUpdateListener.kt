package app.wave

import android.animation.ValueAnimator
import ui.RecognitionView

/**
 * Follows a wave animator of the recognition screen's listening animation: kind 0 draws [view]'s
 * wave at the animator's current value (MultiTaskRunnable kind 9 adds it).
 */
class WaveUpdateListener(private val view: RecognitionView, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> view.updateProgress(animation.animatedValue as Float)
        }
    }
}
