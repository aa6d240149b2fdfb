// Stands for Compose unit's IntSize as RenderNodeLayer reads it: width high, height low, as ints.
package unit

object SizeUtils {
    @JvmStatic
    fun getWidth(size: Long): Int = (size shr 32).toInt()

    @JvmStatic
    fun getHeight(size: Long): Int = (size and 0xffffffffL).toInt()

    @JvmStatic
    fun sizeEquals(first: Long, second: Long): Boolean = first == second
}
