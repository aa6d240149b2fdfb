// Compose's FontWeight under the name ChatMessageContent uses: `emphasized` is semi-bold.
package fonts

import androidx.compose.ui.text.font.FontWeight

object TextWeight {
    @JvmField val emphasized = FontWeight.SemiBold
}
