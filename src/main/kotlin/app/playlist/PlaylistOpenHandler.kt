package app.playlist

import app.playlist2.Playlist

/** Opens a playlist. */
interface PlaylistOpenHandler {
    suspend fun processMessage(playlist: Playlist)
}
