// Stands for Compose UI's DialogLayout measure policy (internal to the library): the children get
// the dialog's constraints and the layout is as large as the largest of them.
package c1

import androidx.compose.ui.layout.MeasurePolicy

object f_2 {
    @JvmField
    val b = MeasurePolicy { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
        layout(width, height) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}
