package applemusic.playlist

import android.widget.Toast
import app.database.IoContext
import app.network.TokenHolder
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import app.ui.ToastHelper
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Drives an open Apple Music import for the user whose token [holder] holds: reads the library
 * when the import opens, and once a playlist has been read stores it, with its tracks, among the
 * user's playlists, which the Playlists tab then shows, and closes the import. It ends when the import closes.
 */
class ImportObserverBlock(
    private val holder: TokenHolder,
    private val activity: MainActivity,
    private val viewModel: ImportViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.takeWhile { it != null }.collect { state ->
            when (state) {
                InitialState -> viewModel.loadLibrary(holder)
                is ImportSucceeded -> {
                    // The import opened again while open has a second observer: one stores the playlist.
                    if (!viewModel.state.compareAndSet(state, Importing(state.playlist))) return@collect
                    val stored = try {
                        withContext(IoContext.dispatcher) { store(state.playlist) }
                        true
                    } catch (e: Exception) {
                        viewModel.state.value = ImportFailed(e)
                        false
                    }
                    if (stored) {
                        ToastHelper.showToastText(activity, Toast.LENGTH_SHORT, activity.getString(R.string.playlist_import_saved))
                        activity.resetPlaylistPage()
                        viewModel.close()
                    }
                }
                else -> {}
            }
        }
    }

    /** Adds [playlist] at the end of the user's playlists, with its tracks in order. */
    private fun store(playlist: Playlist) {
        val db = PlaylistDao.open(activity)
        playlist.type = PlaylistDao.TYPE_USER
        PlaylistDao.insertPlaylist(db, playlist)
        PlaylistDao.saveTracks(db, playlist.id, playlist.tracks)
    }
}
