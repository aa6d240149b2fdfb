// Compose foundation's size modifiers in their compiled form (dp as Int here): `b` fillMaxWidth,
// `c` height, `j` width.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object c_2 {
    @JvmStatic
    fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun c(modifier: Modifier, height: Int): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun j(width: Int): Modifier = Modifier.width(width.dp)
}
