// Stands for an unidentified library dialog (o3.t) with play/pause and rewind buttons: g() runs on
// every click, then the animation q or r starts.
package o3

import android.animation.Animator
import android.animation.ValueAnimator

class t_2 {
    @JvmField val q: Animator = ValueAnimator()
    @JvmField val r: Animator = ValueAnimator()

    fun g() {}
}
