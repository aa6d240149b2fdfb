/*
 * Starts an import when a row in the picker is tapped: the tapped playlist is appended to the
 * dialog's selection, that whole list goes to a new PlaylistImporter with the host activity's
 * accountName, and the dialog closes.
 */
package app.playlist.ui

import android.view.View
import android.widget.AdapterView
import app.playlist2.Playlist
import app.ui.dialogs.MainActionHandler

class PlaylistItemClickListener(private val fragment: PlaylistPickerDialog) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val importList = fragment.selectedPlaylists
        val selected = fragment.listView?.getItemAtPosition(position) as Playlist
        importList.add(selected)
        val hostActivity = fragment.playlistHost?.activity
        if (hostActivity != null) {
            PlaylistImporter(
                hostActivity,
                importList,
                hostActivity.accountName,
                MainActionHandler(
                    hostActivity, 2
                )
            ).requestNextPage()
        }
        // The dialog is dismissed even when no host activity was found.
        fragment.dialog?.dismiss()
    }
}
