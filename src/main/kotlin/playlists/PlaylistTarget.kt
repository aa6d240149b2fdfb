package playlists

import android.content.Context
import app.adapter.ListAdapterHost
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import track.resolve.Track

/**
 * A stored playlist that the tracks of a list are added to (ActionClickListener kind 4); call it
 * off the main thread.
 */
class PlaylistTarget(@JvmField val context: Context, @JvmField val playlist: Playlist) {
    /** Adds the tracks of [list] that [playlist] does not hold yet, in the list's order. */
    fun addTracks(list: ListAdapterHost) {
        val known = playlist.tracks.map { it.id }.toHashSet()
        val added = list.items.filterIsInstance<Track>().filter { known.add(it.id) }
        PlaylistDao.saveTracks(PlaylistDao.open(context), added, false)
        for (track in added) {
            playlist.tracks.add(track)
            PlaylistDao.save(context, track.id, playlist.id, track.artwork)
        }
    }
}
