package app.playlist2

import app.core3.ActivityUtils
import app.events.ListRefreshEvent
import app.events.OpenPlaylistEvent
import app.source.PlaylistSource

/**
 * Opening playlists that links name (SwitchTask calls these through its `PlaylistHelper`
 * import): each builds the remote playlist's description and hands it to the screen that shows
 * remote playlists ([OpenPlaylistEvent]); [refresh] has the lists on screen read their rows again.
 */
object PlaylistOpener {
    @JvmStatic
    fun refresh() {
        ActivityUtils.postEvent(ListRefreshEvent())
    }

    /** The playlist at [source]'s url, named [name], kept [maxAgeMs] in the cache. */
    @JvmStatic
    fun openPlaylist(source: PlaylistSource, name: String, maxAgeMs: Long, addToHistory: Boolean, image: String, reload: Boolean) {
        val playlist = Playlist()
        playlist.url = source.url
        playlist.name = name
        playlist.image = image
        playlist.maxAge = maxAgeMs
        ActivityUtils.postEvent(OpenPlaylistEvent(playlist, name))
    }

    /** The playlist with catalogue id [id], titled [title], of [type]. */
    @JvmStatic
    fun openPlaylistById(id: String, title: String, maxAgeMs: Long, addToHistory: Boolean, image: String, type: Int) {
        val playlist = Playlist(-1L, type)
        playlist.slug = id
        playlist.name = title
        playlist.image = image
        playlist.maxAge = maxAgeMs
        ActivityUtils.postEvent(OpenPlaylistEvent(playlist, title))
    }

    /** The remote playlist [remoteId] (local id [localId], of [type]). */
    @JvmStatic
    fun openRemotePlaylist(localId: Long, type: Int, addToHistory: Boolean, remoteId: String, title: String?) {
        val playlist = Playlist(localId, type)
        playlist.slug = remoteId
        playlist.name = title ?: ""
        ActivityUtils.postEvent(OpenPlaylistEvent(playlist, title ?: ""))
    }
}
