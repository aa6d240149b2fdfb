/*
 * Adds a track to the playlist picked in a PlaylistEntry. A non-blank subtitle creates a new
 * playlist of that name holding the track. A playlistId of -1 with a real trackId adds to the
 * playlist with that trackId. Any other playlistId saves to that existing playlist and records it
 * as the last modified one. When both ids are -1 and the subtitle is blank, nothing happens past
 * the Favorites check.
 */
package app.core2

import android.widget.Toast
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.withContext
import app.ui.dialogs.PlaylistEntry
import app.playlist.PlaylistDao
import app.playlist.addToPlaylistBlock
import app.playlist.loadTrackBlock
import app.database.useDatabase
import app.database.IoContext
import app.core3.ScreenUtils
import app.ui.ToastHelper
import track.resolve.Track

class PlaylistSyncLambda(
    private val activity: MainActivity,
    private val track: Track
) {

    suspend fun run(item: PlaylistEntry) {
        // Going to Favorites: an empty one by its id, else by the entry's.
        if (item.subtitle.isBlank()) PlaylistDao.markIfFavorites(if (item.playlistId == -1L) item.trackId else item.playlistId, track)
        if (item.subtitle.isNotBlank()) {
            withContext(IoContext.dispatcher) {
                useDatabase(PlaylistTrackInsertLambda(track, item)::insert, activity)
            }
            activity.addGenreTrack(item.subtitle, track)
        } else if (item.playlistId == -1L && item.trackId != -1L) {
            val playlistName = item.title

            withContext(IoContext.dispatcher) {
                useDatabase(addToPlaylistBlock(track, item.trackId), activity)
            }

            // This toast uses the raw title, unlike the saved-to toasts, which pass it through
            // ScreenUtils.playlistDisplayName.
            val toast = activity.getString(R.string.added_to).format(playlistName)
            ToastHelper.show(activity, Toast.LENGTH_SHORT, toast)
            activity.addGenreTrack(playlistName, track)
        } else if (item.playlistId == -1L) {
        } else {
            withContext(IoContext.dispatcher) {
                useDatabase(loadTrackBlock(track), activity)
            }

            val playlistName = item.title
            PlaylistDao.save(activity, track.id, item.playlistId, track.artwork)

            val toast = activity.getString(R.string.saved_to).format(
                ScreenUtils.playlistDisplayName(activity, playlistName)
            )
            ToastHelper.show(activity, Toast.LENGTH_SHORT, toast)

            activity.addGenreTrack(playlistName, track)

            // Only this branch updates these; PlaylistSaveNotifier later saves into the playlist
            // stored here.
            Options.lastModifiedPlaylistId = item.playlistId
            Options.lastModifiedPlaylistName = item.title
        }
    }
}
