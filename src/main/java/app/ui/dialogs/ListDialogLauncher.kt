package app.ui.dialogs

import app.base.ComponentContext
import app.dialog.DialogHelper

class ListDialogLauncher {
    companion object {
        /**
         * A shared priority-0 SortingFunction, which only checks its argument types. Every dialog
         * shown here receives it.
         */
        @JvmField
        val sorter = SortingFunction(0.toByte(), 0)

        @JvmStatic
        fun showDialog(
            context: ComponentContext,
            title: String?,
            listTitle: String,
            listener: () -> Unit,
        ) {
            DialogHelper.show(
                DialogTask(context, title, listTitle, "", sorter, listener),
                context,
                "",
            )
        }
    }
}
