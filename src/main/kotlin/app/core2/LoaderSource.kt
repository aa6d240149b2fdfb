package app.core2

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.playlist2.Playlist
import app.core3.DialogHelper
import app.playlist.ui.PlaylistPickerDialog
import com.at.MainActivity
import kotlinx.coroutines.launch

/**
 * Receives the signed-in account's playlists that `app.playlist.ui.PlaylistLoader` read
 * (`SearchController` and the picker's `PlaylistHost` are this one): they are kept as the
 * activity's account playlists and offered in the picker ([PlaylistPickerDialog]), whose chosen
 * rows are imported.
 */
class LoaderSource(val activity: MainActivity, val local: Boolean) {
    fun showSearchResults(playlists: List<Playlist>) {
        activity.accountPlaylists = ArrayList(playlists)
        if (playlists.isEmpty()) return
        val picker = PlaylistPickerDialog()
        picker.items = ArrayList(playlists)
        picker.pickerContext = activity
        picker.playlistHost = this
        // Read while the app is behind Home, the list is offered when it shows again.
        activity.lifecycleScope.launch { activity.withStarted { DialogHelper.showDialog(picker, activity, "playlist_picker") } }
    }
}
