// Stand for Compose geometry's packed value classes as OutlineClip reads them: Size (SizeMath,
// width high and height low, as floats), a CornerRadius's two floats (FloatBits), and a RoundRect
// built from packed corner radii (RoundedBounds).
package geometry

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect

// All three pack two floats as PackedPoint does (the first high, the second low).
object SizeMath {
    @JvmStatic
    fun width(size: Long): Float = PackedPoint.x(size)

    @JvmStatic
    fun height(size: Long): Float = PackedPoint.y(size)

    @JvmStatic
    fun same(first: Long, second: Long): Boolean = PackedPoint.same(first, second)
}

object FloatBits {
    @JvmStatic
    fun first(value: Long): Float = PackedPoint.x(value)

    @JvmStatic
    fun second(value: Long): Float = PackedPoint.y(value)
}

fun RoundedBounds(
    left: Float, top: Float, right: Float, bottom: Float,
    topLeft: Long, topRight: Long, bottomRight: Long, bottomLeft: Long
): RoundRect = RoundRect(
    left, top, right, bottom,
    corner(topLeft), corner(topRight), corner(bottomRight), corner(bottomLeft)
)

private fun corner(value: Long) = CornerRadius(FloatBits.first(value), FloatBits.second(value))
