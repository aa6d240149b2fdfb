// Stands for Compose runtime's MutableVector (androidx.compose.runtime.collection.MutableVector),
// here holding modifier nodes; its constructor is internal to the library.
package T

class e_2(@JvmField var a: Array<e0.n_2?>) {
    /** size */
    @JvmField
    var c: Int = 0

    /** add */
    fun b(element: e0.n_2) {
        if (c == a.size) a = a.copyOf(maxOf(16, a.size * 2))
        a[c++] = element
    }
}
