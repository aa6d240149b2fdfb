// Stands for Compose geometry's packed Offset and Size as StyledTextPaint reads them: `c_2.d`/`e`
// the x and y of a packed offset, `f_2` a boxed size (`a` its packed value, `f_2.a` equality).
package k0

object c_2 {
    @JvmStatic
    fun d(offset: Long): Float = java.lang.Float.intBitsToFloat((offset ushr 32).toInt())

    @JvmStatic
    fun e(offset: Long): Float = java.lang.Float.intBitsToFloat(offset.toInt())
}

class f_2(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun a(first: Long, second: Long): Boolean = first == second
    }
}
