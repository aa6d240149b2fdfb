// Stands for Retrofit's CallAdapter (not on this build's class path): adapt a call, and the
// response type (MultiAdapter as the default call adapter).
package bc

import java.lang.reflect.Type

interface g_2 {
    fun e(call: x_2): Any
    fun a(): Type
}
