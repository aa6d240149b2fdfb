/*
 * Drives a Recomposer from lifecycle events: ON_CREATE launches ViewStateBlock in scope, ON_START
 * opens the holder's latch and resumes the frame clock, ON_STOP pauses the clock, and ON_DESTROY
 * cancels the recomposer. Other events are ignored.
 */
package app.lifecycle

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class ViewStateObserver(
    val scope: kotlinx.coroutines.CoroutineScope,
    val holder: R.e0_2?,
    val target: androidx.compose.runtime.Recomposer,
    val suspendBlock: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val view: View) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                scope.launch(block = ViewStateBlock(suspendBlock, target, source, this, view, null))
            }
            Lifecycle.Event.ON_START -> {
                if (holder != null) {
                    val latch = holder.b
                    // The check, the list swap, the flag write and every resumption all run while
                    // latch.c is held.
                    synchronized(latch.c) {
                        if (!latch.j()) {
                            // Swap the waiting lists, mark it open and resume every waiter.
                            val waiters = latch.d as ArrayList<Any?>
                            // Swapping gives latch.d the other list, so the detached list can be
                            // walked and emptied without touching latch.d.
                            latch.d = latch.e as ArrayList<Any?>
                            latch.e = waiters
                            latch.b = true
                            for (i in 0 until waiters.size) {
                                (waiters[i] as Continuation<Any?>).resumeWith(Result.success(Unit))
                            }
                            // The cleared list is now latch.e, ready for the next swap.
                            waiters.clear()
                        }
                    }
                }
                // Runs on every ON_START, also when holder is null.
                target.resumeCompositionFrameClock()
            }
            Lifecycle.Event.ON_STOP -> target.pauseCompositionFrameClock()
            Lifecycle.Event.ON_DESTROY -> target.cancel()
            else -> Unit
        }
    }
}
