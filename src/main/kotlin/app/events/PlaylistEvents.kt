package app.events

import app.core3.ActivityUtils
import app.playlist2.Playlist

/** Tells the app's EventBus subscribers about playlists. */
object PlaylistEvents {
    /** [playlist] was read from storage: it is posted on the EventBus. */
    @JvmStatic
    fun notifyLoaded(playlist: Playlist) {
        ActivityUtils.dispatch(playlist)
    }
}
