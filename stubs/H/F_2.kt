// Stands for Compose UI's Dialog update lambda (a SideEffect of AndroidDialog.android.kt, internal
// to the library): the dialog takes the newest dismiss callback, properties and direction.
package H

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import c1.s_2

@Suppress("UNUSED_PARAMETER")
class F_2(
    private val dialog: s_2,
    private val onDismiss: () -> Unit,
    private val properties: DialogProperties?,
    private val layoutDirection: LayoutDirection,
    kind: Int,
) : () -> Unit {
    override fun invoke() {
        dialog.updateParameters(onDismiss, properties, layoutDirection)
    }
}
