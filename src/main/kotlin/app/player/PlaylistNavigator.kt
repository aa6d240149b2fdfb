package app.player

import app.playlist2.Playlist
import com.at.MainActivity

/**
 * The playlist on show in the main screen, and the way along a chain of playlists. Each step keeps
 * its path (the ids opened so far, or "end") on the playlist it opens.
 */
object PlaylistNavigator {
    /** The playlist last opened, null before any. */
    @JvmStatic
    var current: Playlist? = null

    /** The track to start from in [current], "" for none. */
    @JvmStatic
    var currentTrackId: String = ""

    /**
     * Opens [playlist] as the step after [fromId], with [path] as its way so far ("end" when the
     * chain is over). [replace] opens it in place of the current one without a label.
     */
    @JvmStatic
    fun navigate(activity: MainActivity, playlist: Playlist, fromId: String, path: String, replace: Boolean, trackId: String) {
        playlist.path = path
        open(playlist, activity, if (replace) "" else playlist.name, trackId)
    }

    /** Opens [playlist], named [label] when that is not empty, at [trackId]. */
    @JvmStatic
    fun open(playlist: Playlist, activity: MainActivity, label: String, trackId: String) {
        if (label.isNotEmpty()) playlist.name = label
        current = playlist
        currentTrackId = trackId
    }
}
