package ui

import android.view.View
import android.view.animation.Animation

/** Shows or hides [view] with [animation]. */
class ViewAnimationTask(
    private val view: View?,
    private val visibility: Int,
    private val animation: Animation,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val view = view ?: return
        view.startAnimation(animation)
        view.visibility = visibility
    }
}
