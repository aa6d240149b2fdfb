package app.model

import com.at.components.options.Options

/** The keys of stored playlists. */
object PlaylistKeys {
    /** The playlist the player is on (the saved [Options.playlistId]). */
    @JvmStatic
    fun current(): Long = Options.playlistId
}
