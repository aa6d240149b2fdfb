// Stands for kotlinx.serialization's NullableSerializer (kotlinx.serialization.internal,
// internal to the library): a serializer that also accepts null, made by the public `nullable`.
package yb

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

@Suppress("UNCHECKED_CAST")
class V_2(serializer: KSerializer<*>) : KSerializer<Any?> by (serializer as KSerializer<Any>).nullable
