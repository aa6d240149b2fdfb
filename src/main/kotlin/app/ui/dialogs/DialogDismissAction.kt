package app.ui.dialogs

import android.app.Dialog

/** Closes [dialog] (its dismiss request in ChatDialogContent; [kind] 2). */
class DialogDismissAction(private val dialog: Dialog, private val kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
