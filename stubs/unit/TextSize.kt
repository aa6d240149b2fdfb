// Stand for Compose's TextUnit packing (a type in the high bits, a float magnitude in the low 32).
package unit

object TextSize {
    @JvmStatic
    fun typeOf(value: Long): Long = value and 0xFF00000000L

    @JvmStatic
    fun magnitudeOf(value: Long): Float = Float.fromBits((value and 0xffffffffL).toInt())
}

object TextSizeType {
    @JvmStatic
    fun matches(a: Long, b: Long): Boolean = a == b
}
