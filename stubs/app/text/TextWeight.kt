// Compose's FontWeight under the name ChatMessageContent uses: `emphasized` is semi-bold. (Not in a package "fonts": a
// class folder of that name hides the fonts that Robolectric's native graphics load from the classpath.)
package app.text

import androidx.compose.ui.text.font.FontWeight

object TextWeight {
    @JvmField val emphasized = FontWeight.SemiBold
}
