package app.core2

import app.playlist2.Playlist
import com.at.MainActivity

/**
 * Receives the signed-in account's playlists that `app.playlist.ui.PlaylistLoader` read
 * (`SearchController` is this one): they are kept as the activity's account playlists.
 */
class LoaderSource(val activity: MainActivity, val local: Boolean) {
    fun showSearchResults(playlists: List<Playlist>) {
        activity.accountPlaylists = ArrayList(playlists)
    }
}
