package app.ui.dialogs

import android.view.View

/**
 * The buttons of [SingleChoiceDialog]. Kind 0 (a tap on the type group) reads the choice again and
 * relabels the views; 1 (remove) hands 0 to the dialog's listener and closes it; 2 (confirm) reads
 * the choice, hands it to the listener and closes the dialog.
 */
class SelectionClickListener(private val dialog: SingleChoiceDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                dialog.readSelection()
                dialog.updateViews()
            }
            1 -> {
                dialog.selection = 0
                dialog.listener(0)
                dialog.dismiss()
            }
            else -> {
                dialog.readSelection()
                dialog.listener(dialog.selection)
                dialog.dismiss()
            }
        }
    }
}
