/*
 * Saves a track into the playlist recorded in Options.lastModifiedPlaylistId, then confirms with a
 * short toast and adds the track to the activity's genre list under the playlist name.
 */
package app.core2

import android.widget.Toast
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.withContext
import track.resolve.Track
import app.core3.ScreenUtils
import app.database.useDatabase
import app.database.IoContext
import app.playlist.PlaylistDao
import app.playlist.loadTrackBlock
import app.ui.ToastHelper

class PlaylistSaveNotifier(
    private val activity: MainActivity,
    private val playlistName: String,
    private val track: Track
) {

    suspend fun run() {
        // withContext suspends until the database load finishes, so the track is loaded before
        // PlaylistDao.save runs.
        withContext(IoContext.dispatcher) {
            useDatabase(loadTrackBlock(track), activity)
        }

        PlaylistDao.save(activity, track.id, Options.lastModifiedPlaylistId, track.artwork)
        PlaylistDao.markIfFavorites(Options.lastModifiedPlaylistId, track)

        val toast = activity.getString(R.string.saved_to).format(
            ScreenUtils.playlistDisplayName(activity, playlistName)
        )

        ToastHelper.show(activity, Toast.LENGTH_SHORT, toast)

        activity.addGenreTrack(playlistName, track)
    }
}
