// Stands for the colour a Compose draw lambda fills with (library internal; black here).
package graphics

import androidx.compose.ui.graphics.Color

object ColorValue {
    val FILL: Color = Color.Black
}
