// Stands for kotlinx.serialization's MutableSoftReference (internal to the library).
package yb

import java.lang.ref.SoftReference

class Q_2 {
    @JvmField
    var a: SoftReference<Any?> = SoftReference(null)

    /** getOrSetWithLock */
    @Synchronized
    fun a(factory: () -> Any?): Any? = a.get() ?: factory().also { a = SoftReference(it) }
}
