// Compose's sp text unit under the name ChatMessageContent uses.
package units

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object MediaIndexer {
    @JvmStatic
    fun sp(value: Int): TextUnit = value.sp
}
