/*
 * A drawing callback for a draw scope whose mode picks its behaviour: mode 0 draws nothing, and
 * any other mode draws a filled rectangle through DrawHelpers. The companion keeps one shared
 * instance of each.
 */
package app.drawing

import drawhelpers.DrawHelpers
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawTarget
import graphics.ColorValue
import kotlin.jvm.internal.Lambda

class DrawAction(arity: Int, val mode: Int) : Lambda<Unit>(arity), (DrawTarget) -> Unit {

    override fun invoke(scope: DrawTarget) {
        when (mode) {
            0 -> {}
            else -> DrawHelpers.drawRect(
                scope, ColorValue.FILL, 0L, 0.0f, null,
                126
            )
        }
    }

    companion object {
        @JvmField
        val EMPTY_ACTION = DrawAction(1, 0)

        @JvmField
        val DRAW_ACTION = DrawAction(1, 1)
    }
}
