/*
 * Opens an InfoDialogFragment through DialogHelper and turns a null title into an empty string.
 * Every dialog gets the one shared priority-0 SortingFunction, whose invoke only casts its two
 * arguments and returns Unit.
 */
package app.ui.dialogs

import app.ui.BaseActivity as ComponentContext
import app.core3.DialogHelper
import app.ui.dialogs.InfoDialogFragment as DialogTask

class ListDialogLauncher {
    companion object {
        @JvmField
        val sorter = SortingFunction(0.toByte(), 0)

        @JvmStatic
        fun showDialog(
            context: ComponentContext,
            title: String?,
            listTitle: String,
            listener: () -> Unit,
        ) {
            DialogHelper.showDialog(
                DialogTask(context, title.orEmpty(), listTitle, "", sorter, listener),
                context,
                "",
            )
        }
    }
}
