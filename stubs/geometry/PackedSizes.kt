// Stand for Compose geometry's packed value classes as OutlineClip reads them: Size (SizeMath,
// width high and height low, as floats), a CornerRadius's two floats (FloatBits), and a RoundRect
// built from packed corner radii (RoundedBounds).
package geometry

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect

object SizeMath {
    @JvmStatic
    fun width(size: Long): Float = Float.fromBits((size shr 32).toInt())

    @JvmStatic
    fun height(size: Long): Float = Float.fromBits((size and 0xffffffffL).toInt())

    @JvmStatic
    fun same(first: Long, second: Long): Boolean = first == second
}

object FloatBits {
    @JvmStatic
    fun first(value: Long): Float = Float.fromBits((value shr 32).toInt())

    @JvmStatic
    fun second(value: Long): Float = Float.fromBits((value and 0xffffffffL).toInt())
}

fun RoundedBounds(
    left: Float, top: Float, right: Float, bottom: Float,
    topLeft: Long, topRight: Long, bottomRight: Long, bottomLeft: Long
): RoundRect = RoundRect(
    left, top, right, bottom,
    corner(topLeft), corner(topRight), corner(bottomRight), corner(bottomLeft)
)

private fun corner(value: Long) = CornerRadius(FloatBits.first(value), FloatBits.second(value))
