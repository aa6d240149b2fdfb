package app.core2

import app.ui.dialogs.ListItem

/** Receives the rows picked in the list dialog (`ListDialogFragment`): one row, the tapped one. */
fun interface SettingsCallback {
    operator fun invoke(items: ArrayList<ListItem>)
}
