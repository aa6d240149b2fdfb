package app.ui.dialogs

import android.view.View

/**
 * The two buttons of [ChoiceDialogFragment]: kind 0 (the main button, which shows its button text)
 * runs its onPositive, 1 (the second button) its onNegative; either closes the dialog first.
 */
class ConfirmDialogClickListener(private val dialog: ChoiceDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (kind == 0) dialog.onPositive.invoke() else dialog.onNegative.invoke()
    }
}
