/*
 * Recomposes the titled dialog with the arguments it captured.
 */
package app.ui.dialogs

import androidx.compose.runtime.Composer
import app.ui.showTitledDialog

/** Recomposes the titled dialog (app.ui.showTitledDialog) with the same arguments. */
class ColoredTextContent(
    private val title: String,
    private val onDismiss: () -> Unit,
    private val top: Long,
    private val middle: Long,
    private val bottom: Long,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The incoming force value is ignored: the captured change bits are passed on with bit 0
        // set.
        showTitledDialog(title, onDismiss, top, middle, bottom, composer, changed or 1, defaults)
    }
}
