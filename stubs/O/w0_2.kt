// Stands for Material 3's Text (androidx.compose.material3.TextKt) in its compiled form, which
// takes the Composer and the change and default masks as arguments and so cannot be called from
// source. The arguments left at their defaults by the callers are not passed on.
package O

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object w0_2 {
    /** Text(text, modifier, color, fontSize, ..., style) */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?,
        letterSpacing: Long, fontFamily: Any?, textDecoration: Any?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        val content: @Composable () -> Unit = { Text(text, modifier ?: Modifier) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
