// Compose's RoundedCornerShape(percent) under the name ChatMessageContent uses.
package shapes

import androidx.compose.foundation.shape.RoundedCornerShape

object CornerShapes {
    @JvmStatic
    fun rounded(percent: Int) = RoundedCornerShape(percent)
}
