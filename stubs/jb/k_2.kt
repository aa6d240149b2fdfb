// Stands for kotlinx.coroutines' CancellableContinuationImpl (internal to the library): its state
// field updater and resumeWith, as ktor's OkHttp callback uses them.
package jb

import java.util.concurrent.atomic.AtomicReference

class k_2 {
    private val state = AtomicReference<Any?>(null)

    fun resumeWith(result: Any?) {
        state.compareAndSet(null, l_2())
    }

    companion object {
        /** The state updater; get reads a continuation's state. */
        @JvmField
        val g = StateReader()
    }

    class StateReader {
        fun get(continuation: k_2): Any? = continuation.state.get()
    }
}
