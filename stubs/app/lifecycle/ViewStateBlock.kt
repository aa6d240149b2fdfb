// Stands for Compose UI's window-recomposer launch block (internal to the library): runs the
// recomposer until it is cancelled, then cancels the job held in `ref` and removes the observer.
package app.lifecycle

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ViewStateBlock(
    private val ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val recomposer: Recomposer,
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    @Suppress("UNUSED_PARAMETER") view: View,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            recomposer.runRecomposeAndApplyChanges()
        } finally {
            (ref.element as? Job)?.cancel()
            owner.lifecycle.removeObserver(observer)
        }
    }
}
