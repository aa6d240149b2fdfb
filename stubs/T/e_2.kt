// Stands for Compose runtime's MutableVector (androidx.compose.runtime.collection.MutableVector),
// here holding modifier nodes; its constructor is internal to the library.
package T

class e_2(@JvmField var a: Array<e0.n_2?>) {
    /** A vector made for layout nodes (MultiAdapter kind 3). */
    constructor(nodes: Array<D0.F_2?>) : this(arrayOfNulls<e0.n_2?>(nodes.size))

    /** size */
    @JvmField
    var c: Int = 0

    /** add */
    fun b(element: e0.n_2) {
        if (c == a.size) a = a.copyOf(maxOf(16, a.size * 2))
        a[c++] = element
    }
}
