// Compose's Arrangement.spacedBy(dp) under the name ChatMessageContent uses.
package layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

fun Spacing(space: Int): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
