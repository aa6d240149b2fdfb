// Stands for Compose's Offset (two floats packed in a Long: x high, y low).
package geometry

object PackedPoint {
    @JvmStatic
    fun x(value: Long): Float = Float.fromBits((value shr 32).toInt())

    @JvmStatic
    fun y(value: Long): Float = Float.fromBits((value and 0xffffffffL).toInt())
}
