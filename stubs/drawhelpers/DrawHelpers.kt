// Stands for Compose's DrawScope.drawRect with default arguments (library internal): the bits of
// mask mark the arguments left at their defaults (2: top left, 4: alpha, 8: style).
package drawhelpers

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

object DrawHelpers {
    fun drawRect(scope: DrawScope, color: Color, topLeft: Long, alpha: Float, style: DrawStyle?, mask: Int) {
        scope.drawRect(
            color,
            topLeft = if (mask and 2 != 0) Offset.Zero else Offset(Float.fromBits((topLeft shr 32).toInt()), Float.fromBits(topLeft.toInt())),
            alpha = if (mask and 4 != 0) 1f else alpha,
            style = if (mask and 8 != 0 || style == null) Fill else style,
        )
    }
}
