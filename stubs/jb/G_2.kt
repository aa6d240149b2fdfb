// Stands for kotlinx.coroutines' JobSupport state helpers (internal to the library): the marker
// of a coroutine that waits for its children, and the unboxing of a completed state.
package jb

object G_2 {
    /** COMPLETING_WAITING_CHILDREN */
    @JvmField
    val e = Any()

    /** unboxState: a completed state is its own value here. */
    @JvmStatic
    fun y(state: Any?): Any? = state
}
