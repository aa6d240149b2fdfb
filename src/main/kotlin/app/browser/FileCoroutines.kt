package app.browser

import android.content.Context
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.core3.DropboxFiles
import app.core3.delete
import app.core3.move
import app.core3.ViewUtils
import app.core3.toTracks
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import app.ui.ToastHelper
import com.at.R
import com.at.components.options.Options
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.resolve.Track

/** Adds [track] at the end of the playlist last changed (Options.lastModifiedPlaylistId); false when there is none. */
fun addToLastModifiedPlaylist(context: Context?, track: Track): Boolean {
    val playlistId = Options.lastModifiedPlaylistId
    if (playlistId < 0) return false
    val db = PlaylistDao.open(context)
    try {
        PlaylistDao.appendTrack(db, playlistId, PlaylistDao.insertTrack(db, track))
        PlaylistDao.updateCount(db, playlistId)
    } finally {
        PlaylistDao.close(db)
    }
    PlaylistDao.markIfFavorites(playlistId, track)
    com.at.BaseApplication.mainActivity?.addGenreTrack(Options.lastModifiedPlaylistName, track)
    return true
}

/** The track of [adapter]'s row [item]: a Dropbox row's track keeps its Dropbox source, so that it plays from a playlist. */
internal fun trackOf(adapter: TrackAdapter, item: BrowserItem): Track =
    if (adapter.mode == 0) ViewUtils.toTrack(item) else DropboxFiles.toTracks(listOf(item)).first()

/** The row of [adapter] whose file is [path], or null when the list no longer has it. */
private fun rowOf(adapter: TrackAdapter, path: String): BrowserItem? = adapter.items.firstOrNull { it.path == path }

/** Menu "add to <last playlist>": adds the file at [path] to the playlist last changed, off the main thread. */
class PlayNextCoroutine(
    private val adapter: TrackAdapter,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = rowOf(adapter, path) ?: return
        addToLastModifiedPlaylist(adapter.context, trackOf(adapter, item))
    }
}

/**
 * Menu "delete": deletes the file (a folder with its contents) at [path], then takes its row out
 * of the list; a file that could not be deleted stays listed and the user is told.
 */
class DeleteCoroutine(
    private val adapter: TrackAdapter,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = File(path)
        // A Dropbox row's file is deleted in Dropbox.
        val deleted = if (adapter.mode != 0) DropboxFiles.delete(path)
            else file.exists() && (if (file.isDirectory) file.deleteRecursively() else file.delete())
        withContext(Dispatchers.Main) {
            if (!deleted) {
                ToastHelper.showError()
                return@withContext
            }
            val index = adapter.items.indexOfFirst { it.path == path }
            if (index >= 0) {
                adapter.items.removeAt(index)
                adapter.notifyItemRemoved(index)
                adapter.notifyItemRangeChanged(index, adapter.items.size - index)
            }
            ToastHelper.show(adapter.context, R.string.file_deleted, 0)
        }
    }
}

/**
 * Menu "rename": asks for the new name (the old one filled in, the extension kept) and renames the
 * file in its folder; an empty name, a name taken or a failed rename leaves the file as it was.
 */
class RenameCoroutine(
    private val adapter: TrackAdapter,
    private val path: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val context = adapter.context ?: return@withContext
            val file = File(path)
            val (input, layout) = ToastHelper.createInputLayout(context)
            input.setText(file.nameWithoutExtension)
            AlertDialog.Builder(context)
                .setTitle(R.string.file_rename_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (adapter.mode == 0) rename(adapter, path, input.text.toString())
                    // A Dropbox row's file is renamed in Dropbox, off the main thread.
                    else adapter.fragment.lifecycleScope.launch(Dispatchers.IO) { renameInDropbox(adapter, path, input.text.toString()) }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    companion object {
        /**
         * Renames the file at [path] to [newName] plus its old extension, and updates its row;
         * returns the new path, or null when nothing was renamed.
         */
        @JvmStatic
        fun rename(adapter: TrackAdapter, path: String, newName: String): String? {
            val name = newName.trim()
            val file = File(path)
            if (name.isEmpty() || name.contains('/') || !file.exists()) return null
            val extension = if (file.isFile && file.extension.isNotEmpty()) "." + file.extension else ""
            val target = File(file.parentFile, name + extension)
            if (target == file) return null
            if (target.exists() || !file.renameTo(target)) {
                ToastHelper.showError()
                return null
            }
            replaceRow(adapter, path, target)
            return target.absolutePath
        }

        /** Renames the Dropbox file at [path] to [newName] plus its old extension, then updates its row. */
        suspend fun renameInDropbox(adapter: TrackAdapter, path: String, newName: String) {
            val name = newName.trim()
            if (name.isEmpty() || name.contains('/')) return
            val extension = File(path).extension.let { if (it.isEmpty()) "" else ".$it" }
            val target = File(path.substringBeforeLast('/') + "/" + name + extension)
            val moved = DropboxFiles.move(path, target.path)
            withContext(Dispatchers.Main) { if (moved) replaceRow(adapter, path, target) else ToastHelper.showError() }
        }

        /** The row of [path] shows the file [target] in its place. */
        private fun replaceRow(adapter: TrackAdapter, path: String, target: File) {
            val index = adapter.items.indexOfFirst { it.path == path }
            if (index >= 0) {
                val old = adapter.items[index]
                adapter.items[index] = BrowserItem(target.name, target.absolutePath, old.coverArt, old.info, old.type, old.artistArt, old.title, old.album, old.length, old.lyrics).also { it.index = old.index }
                adapter.notifyItemChanged(index)
            }
        }
    }
}

/**
 * The popup menu of a device folder row: finds the folder's media files off the main thread, then
 * shows [menu]; "play folder" (R.id.file_folder_action) loads them into the queue (loadFilesCoroutine), the other items go to FileMenuItemClickListener.
 */
class FolderMenuCoroutine(
    private val adapter: TrackAdapter,
    private val position: Int,
    private val menu: PopupMenu,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (position !in adapter.items.indices) return
        val folder = adapter.items[position]
        // In the order the folder lists them (Sort).
        val tracks = ViewUtils.localTracks(FolderBrowser.listLocal(File(folder.path), Options.localTracksOrder)).first
        withContext(Dispatchers.Main) {
            menu.menu.findItem(R.id.file_folder_action)?.isEnabled = tracks.isNotEmpty()
            val fileActions = FileMenuItemClickListener(adapter, position, Options.lastModifiedPlaylistName)
            menu.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.file_folder_action) {
                    adapter.fragment.lifecycleScope.launch { loadFilesCoroutine(Playlist(tracks = ArrayList(tracks)), adapter) }
                    true
                } else fileActions.onMenuItemClick(item)
            }
            // The menu is shown on the main thread by the dispatcher's menu kind.
            app.task.RunnableDispatcher(menu, 9).run()
        }
    }
}
