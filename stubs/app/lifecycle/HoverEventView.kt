// Stands for Compose UI's AndroidComposeView, the owner view (RunnableDispatcher kind 5, the
// delayed hover-exit dispatch; RenderNodeLayer takes it as its owner view).
package app.lifecycle

import android.content.Context
import android.view.MotionEvent
import android.view.View

abstract class HoverEventView(context: Context) : View(context) {
    var hoverExitPending = false
    var lastHoverEvent: MotionEvent? = null

    abstract fun sendHoverEvent(event: MotionEvent)

    /** The suspend method that ResultContinuation resumes (its compiled form: argument, continuation). */
    abstract fun H(argument: Any?, continuation: kotlin.coroutines.Continuation<Any?>): Any?
}
