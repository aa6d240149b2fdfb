// Compose UI's alignments and the empty Modifier under the names the
// compiled layout code of ChatMessageContent uses.
package ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object Alignments {
    @JvmField val center = Alignment.Center
    @JvmField val centerVertically = Alignment.CenterVertically
}

object BaseModifier {
    @JvmField val instance: Modifier = Modifier
}
