/*
 * Shows the "import started" bar through showTab, then opens the database on IoContext's
 * dispatcher and runs the playlist import there. The function suspends until all entries are
 * stored.
 */
package app.core2

import app.database.IoContext
import app.database.useDatabase
import app.playlist2.Playlist
import app.snackbar.Snackbars
import com.at.MainActivity
import app.tabs.showTab
import com.at.R
import kotlinx.coroutines.withContext
import track.resolve.Track

internal suspend fun MainActivity.playlistImportLauncher(playlists: ArrayList<Pair<Playlist?, ArrayList<Track>>>) {
    val bar = Snackbars.sSnackBarHelper
        ?.makeBar(R.string.playlist_import_started)
    showTab(bar) {}
    withContext(IoContext.dispatcher) {
        useDatabase(this@playlistImportLauncher) {
            playlistImportCoroutine(this@playlistImportLauncher, playlists)
        }
    }
}
