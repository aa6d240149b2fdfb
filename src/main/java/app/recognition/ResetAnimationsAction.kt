/*
 * Stops the recognition view's animation and tears down its animator, then hides the three preload
 * views and shows the result state on the activity.
 */
package app.recognition

import com.at.R
import com.at.recognition.ShazamActivity
import kotlinx.coroutines.CoroutineScope
import app.core3.ScreenUtils
import app.core3.ViewUtils

internal class ResetAnimationsAction(
    private val activity: ShazamActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val recognitionView = activity.recognitionView
        // This block is skipped when the view is absent. The preload views are still hidden and
        // the result state is still shown.
        if (recognitionView != null) {
            recognitionView.isStopped = true
            recognitionView.invalidate()
            ViewUtils.clearCallbacks(recognitionView.callbackHandler)
            recognitionView.animator?.cancel()
            recognitionView.animator?.end()
            recognitionView.animator?.removeAllUpdateListeners()
            recognitionView.animator?.removeAllListeners()
            // The reference is dropped only after the animator is cancelled, ended and stripped of
            // its listeners, so a later reset finds no animator.
            recognitionView.animator = null
        }
        ScreenUtils.hideViews(activity, false, R.id.preloadView2, R.id.preloadView, R.id.preloadView3)
        activity.showResultState(true)
    }
}
