package app.playlist

import app.database.IoContext
import app.database.useDatabase
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renames [playlist] to [name] in the database and then in [adapter]'s row. A blank name changes
 * nothing.
 */
class RenamePlaylistTask(
    private val activity: MainActivity,
    private val name: String,
    private val playlist: Playlist,
    private val adapter: PlaylistsAdapter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val newName = name.trim()
        if (newName.isEmpty()) return
        withContext(IoContext.dispatcher) {
            useDatabase({ PlaylistDao.renamePlaylist(this, playlist.id, newName) }, activity)
        }
        withContext(Dispatchers.Main) {
            playlist.name = newName
            // The track menu's "add to" entry names the playlist last added to by this name.
            if (Options.lastModifiedPlaylistId == playlist.id) Options.lastModifiedPlaylistName = newName
            val index = adapter.rows.indexOf(playlist)
            if (index != -1) adapter.notifyItemChanged(index) else adapter.notifyDataSetChanged()
        }
    }
}
