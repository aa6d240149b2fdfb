// Stands for kotlinx.coroutines' MutableStateFlow as DataStore uses it (value and compareAndSet).
package flow

import java.util.concurrent.atomic.AtomicReference

class StateBox(initial: Any?) {
    private val ref = AtomicReference(initial)

    val value: Any?
        get() = ref.get()

    fun compareAndSet(expect: Any?, update: Any?): Boolean = ref.compareAndSet(expect, update)
}
