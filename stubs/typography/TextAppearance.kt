// Compose's TextStyle in the compiled form ChatMessageContent builds it: colour (packed Long, 0 for
// unspecified), size and weight; the other arguments keep their defaults.
package typography

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

@Suppress("UNUSED_PARAMETER")
fun TextAppearance(color: Long, fontSize: TextUnit, fontWeight: FontWeight?, letterSpacing: Long, textAlign: Int, lineHeight: Long, defaults: Int): TextStyle =
    TextStyle(color = if (color == 0L) Color.Unspecified else Color(color.toULong()), fontSize = fontSize, fontWeight = fontWeight)
