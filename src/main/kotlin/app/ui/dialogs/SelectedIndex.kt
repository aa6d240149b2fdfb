package app.ui.dialogs

/** The position picked in a choice (the folder sort order that DialogCallbacks 6 stores). */
class SelectedIndex(@JvmField val index: Int)
