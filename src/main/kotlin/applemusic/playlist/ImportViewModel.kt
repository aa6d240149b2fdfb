package applemusic.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.TokenHolder
import app.playlist2.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Apple Music import screen's state. [state] is null while no import is open; reading the
 * library and a playlist's tracks runs on IO and ends in the next state, or in [ImportFailed].
 */
class ImportViewModel : ViewModel() {
    val state = MutableStateFlow<ImportResult?>(null)

    /** The user's token, kept from the library read for the playlist read. */
    private var holder: TokenHolder? = null

    /** Reads the library's playlists for the user whose token [holder] holds. */
    fun loadLibrary(holder: TokenHolder) {
        this.holder = holder
        viewModelScope.launch {
            val result = try {
                LibraryLoaded(withContext(Dispatchers.IO) { TokenRequest("", holder).libraryPlaylists() })
            } catch (e: Exception) {
                ImportFailed(e)
            }
            // Only while the screen still waits for it: an import closed meanwhile stays closed.
            state.compareAndSet(InitialState, result)
        }
    }

    /** Reads [playlist]'s tracks into it; only after the library was read. */
    fun importPlaylist(playlist: Playlist) {
        val holder = holder ?: return
        val importing = Importing(playlist)
        state.value = importing
        viewModelScope.launch {
            val result = try {
                val tracks = withContext(Dispatchers.IO) { TokenRequest(playlist.storefront, holder).tracks(playlist) }
                playlist.tracks = tracks
                playlist.count = tracks.size
                ImportSucceeded(playlist)
            } catch (e: Exception) {
                ImportFailed(e)
            }
            state.compareAndSet(importing, result)
        }
    }

    /** Closes the import: the screen goes away and the next one starts afresh. */
    fun close() {
        state.value = null
    }
}
