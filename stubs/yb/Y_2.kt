// Stands for kotlinx.serialization's ParametrizedSerializerCache (kotlinx.serialization.internal,
// internal to the library). `r` is its get.
package yb

import kotlin.reflect.KClass
import kotlin.reflect.KType

interface Y_2<T> {
    fun r(key: KClass<Any>, types: ArrayList<KType>): Result<T>
}
