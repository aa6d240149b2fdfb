/*
 * Shows a "new playlist" prompt for a SearchableListDialog. Invoking it builds an input field and
 * its layout, shows them in an AlertDialog, and hands the field, the activity and the owner's
 * scope and callback to NameInputClickListener on the add button.
 */
package app.ui.dialogs

import app.ui.ToastHelper
import androidx.appcompat.app.AlertDialog
import com.at.MainActivity
import com.at.R

class InputDialogContinuation(owner: SearchableListDialog, activity: MainActivity) {

    val owner : SearchableListDialog = owner
    val activity : MainActivity = activity

    operator fun invoke() {
        val scope = owner.scope
        val callback = owner.callback
        val pair = ToastHelper.createInputLayout(activity)

        val input = pair.first
        val layout = pair.second
        AlertDialog.Builder(activity, R.style.DialogStyleConfirm).run {
            setTitle(R.string.new_playlist)
            setView(layout)
            setPositiveButton(R.string.action_add, NameInputClickListener(input, activity, scope, callback))
            create().run {
                show()
            }
        }
    }
}
