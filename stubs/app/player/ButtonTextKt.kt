// Material 3's Text in the compiled form the app's Compose code calls it (with the
// Composer; the colour as a packed Long, 0 for unspecified), under the name it uses.
package app.player

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

object ButtonTextKt {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, letterSpacing: Long, textDecoration: Any?,
             textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
             composer: Composer, changed: Int, defaults: Int) {
        val content: @Composable () -> Unit = {
            Text(text, modifier ?: Modifier, if (color == 0L) Color.Unspecified else Color(color.toULong()), style = style ?: LocalTextStyle.current)
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
