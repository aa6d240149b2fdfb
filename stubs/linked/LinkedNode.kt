// Stands for kotlinx-coroutines' LockFreeLinkedListNode as TargetHolder.unlink walks it (its
// _prev field updater and next()); library internal.
package linked

class LinkedNode {
    fun next(): LinkedNode = this

    class FieldUpdater {
        fun get(node: Any?): Any? = null
    }

    companion object {
        @JvmField
        val PREV = FieldUpdater()
    }
}
