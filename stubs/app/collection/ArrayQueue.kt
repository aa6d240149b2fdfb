// Stands for Compose runtime's MutableVector (RunnableDispatcher kind 15): the backing array, its
// used size and clear.
package app.collection

class ArrayQueue {
    var content: Array<Any?> = arrayOfNulls(16)
    var size = 0

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}
