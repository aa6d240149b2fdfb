package app.ui.dialogs

import androidx.compose.runtime.Composer
import app.util.ComposeCheckableGroup

/**
 * Recompose lambdas of the app's compiled Compose functions, told apart by [kind].
 * Kind 1: reruns `ComposeCheckableGroup` with the same label, onDismiss and change bits (bit 0
 * set, as the Compose compiler's `updateChangedFlags(changed or 1)` does).
 */
class PairedActionContent(
    @JvmField val first: () -> Unit,
    @JvmField val second: () -> Unit,
    @JvmField val changed: Int,
    @JvmField val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        ComposeCheckableGroup(first, second, composer, changed or 1)
    }
}
