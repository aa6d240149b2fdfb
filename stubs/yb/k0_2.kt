// Stands for kotlinx.serialization's SerializerCache (internal to the library).
package yb

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

interface k0_2 {
    fun d(type: KClass<*>): KSerializer<*>?
}
