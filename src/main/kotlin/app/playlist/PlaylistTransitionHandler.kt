package app.playlist

import app.playlist2.Playlist

/** Moves from one playlist of a chain to the next. */
interface PlaylistTransitionHandler {
    suspend fun dispatchCommand(from: Playlist, to: Playlist)
}
