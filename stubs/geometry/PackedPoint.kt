// Stands for Compose's Offset (two floats packed in a Long: x high, y low; `same` its equality).
package geometry

object PackedPoint {
    @JvmStatic
    fun x(value: Long): Float = Float.fromBits((value shr 32).toInt())

    @JvmStatic
    fun y(value: Long): Float = Float.fromBits((value and 0xffffffffL).toInt())

    @JvmStatic
    fun same(first: Long, second: Long): Boolean = first == second
}
