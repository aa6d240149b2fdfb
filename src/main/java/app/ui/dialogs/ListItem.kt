/*
 * Row model for the dialog lists; trackId is -1 when the caller omits it.
 */
package app.ui.dialogs

class ListItem @JvmOverloads constructor (val title: String, val data: String, val trackId: Long = -1)
