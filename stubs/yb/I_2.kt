// Stands for kotlinx.serialization's KTypeWrapper (internal to the library): a KType compared by
// equality, as a cache key.
package yb

import kotlin.reflect.KType

data class I_2(val type: KType)
