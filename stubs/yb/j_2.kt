// Stands for kotlinx.serialization's CacheEntry (internal to the library): the serializer cached
// for one class.
package yb

import kotlinx.serialization.KSerializer

class j_2 {
    @JvmField
    var a: KSerializer<*>? = null
}
