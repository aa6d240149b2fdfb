// Stands for the colour a Compose draw lambda fills with (library internal; black here), and the
// text colour of the app's Compose dialogs (`base`, white) with `withAlpha`, as packed Long values.
package graphics

import androidx.compose.ui.graphics.Color

object ColorValue {
    val FILL: Color = Color.Black

    @JvmField
    val base: Long = Color.White.value.toLong()

    @JvmStatic
    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
