package app.events

import app.core2.EventCallback
import app.playlist2.Playlist
import com.at.BaseApplication

/** Tells the main screen about playlists. */
object PlaylistEvents {
    /**
     * [playlist] was read from storage: the main screen's collector ([EventCallback]) takes it, and
     * fills it, when nothing was stored, with the device's music, before the caller goes on.
     */
    @JvmStatic
    suspend fun notifyLoaded(playlist: Playlist) {
        BaseApplication.mainActivity?.let { EventCallback(it).emit(playlist) }
    }
}
