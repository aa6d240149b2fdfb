// Stands for kotlinx.serialization's ParametrizedCacheEntry (internal to the library): the
// results cached per list of type arguments, in `a`.
package yb

import java.util.concurrent.ConcurrentHashMap

class X_2 {
    @JvmField
    val a = ConcurrentHashMap<List<I_2>, Result<Any?>>()
}
