// Stands for kotlinx.coroutines' JobSupport state helpers (internal to the library): the marker
// of a coroutine that waits for its children, and the unboxing of a completed state; and `q`,
// the compiled default-argument form of `launch`.
package jb

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object G_2 {
    /** COMPLETING_WAITING_CHILDREN */
    @JvmField
    val e = Any()

    /** unboxState: a completed state is its own value here. */
    @JvmStatic
    fun y(state: Any?): Any? = state

    /** launch(scope, context, block) with the defaults of the arguments that [mask] marks. */
    @JvmStatic
    fun q(scope: CoroutineScope, context: CoroutineContext?, block: suspend (CoroutineScope) -> Unit, @Suppress("UNUSED_PARAMETER") mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext) { block(this) }
}
