// Stands for Compose UI's Dialog restart lambda (internal to the library): recomposes
// showDialogWindow with the same arguments.
package c1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.window.DialogProperties
import app.ui.showDialogWindow

class b_2(
    private val onDismiss: () -> Unit,
    private val properties: DialogProperties?,
    private val content: ComposableLambda,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        showDialogWindow(onDismiss, properties, content, composer, changed or 1, defaults)
    }
}
