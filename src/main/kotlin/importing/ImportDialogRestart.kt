/*
 * Calls showDialog again with the stored view model, dismiss callback and flags, always with the
 * lowest flag bit set.
 */
package importing

import androidx.compose.runtime.Composer
import app.ui.showDialog
import applemusic.playlist.ImportViewModel

/** Recomposes the import dialog (app.ui.showDialog) with the same arguments. */
class ImportDialogRestart(
    private val holder: ImportViewModel,
    private val onDismiss: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        showDialog(holder, onDismiss, composer, changed or 1)
    }
}
