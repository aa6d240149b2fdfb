// Stands for the gesture loop that Compose foundation's awaitEachGesture runs inside
// awaitPointerEventScope (an internal suspend lambda of androidx.compose.foundation.gestures):
// while the caller's coroutine is active, run one gesture, then wait until every pointer is up.
package B

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.util.awaitFinalState
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

fun d0_2(
    context: CoroutineContext,
    block: suspend AwaitPointerEventScope.() -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
): suspend AwaitPointerEventScope.() -> Unit = {
    while (context.isActive) {
        block()
        awaitFinalState()
    }
}
