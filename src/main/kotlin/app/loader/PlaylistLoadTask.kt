package app.loader

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import com.at.components.options.Options
import track.resolve.MediaLoader

/**
 * Loads the saved playlist into [playlist]: the playlist of [playlist]'s id, or when it has none
 * the one the player was on (`Options.playlistId`). When the latter holds no tracks, the device's
 * local tracks are loaded instead. `app.library.SettingsBlock` and `loaders.PlaylistLoadTask` name this
 * class. A database block: run it through `app.database.useDatabase`.
 */
class PlaylistLoadTask(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") extra: Any?,
    private val playlist: Playlist,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        val saved = playlist.id <= 0
        if (saved) playlist.id = Options.playlistId
        if ((!PlaylistDao.loadPlaylist(db, playlist) || playlist.tracks.isEmpty()) && saved) {
            playlist.tracks.clear()
            MediaLoader(playlist, Options.localTracksOrder, context, true).run()
        }
    }
}
