// Compose foundation's padding modifiers in their compiled form (dp as Int here): `f` all sides,
// `h` horizontal and vertical (the mask marks the defaults).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object b_2 {
    @JvmStatic
    fun f(modifier: Modifier, all: Int): Modifier = modifier.padding(all.dp)

    @JvmStatic
    fun h(modifier: Modifier, horizontal: Int, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = if (mask and 2 != 0) 0.dp else vertical.dp)
}
