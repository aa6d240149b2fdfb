package app.core2

import app.playlist.PlaylistDao
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Adds the track [trackId] ([title]) of the queue to the favourites playlist. */
class FavoriteAddCoroutine(
    val title: String,
    val activity: MainActivity,
    val trackId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The song's other copies in the queue count as a favourite too: their heart takes it out.
        PlaylistDao.markIfFavorites(PlaylistDao.FAVORITES_ID, track.resolve.Track(id = trackId))
        // The song is stored whole first, as the session's Favorite does: a queue never stored (the start's country list) has no row for it.
        val song = ArrayList(app.playlist2.Playlist.current.tracks).firstOrNull { it.id == trackId } ?: track.resolve.Track(id = trackId, title = title)
        PlaylistDao.saveTracks(PlaylistDao.open(activity), listOf(song), false)
        PlaylistDao.save(activity, trackId, PlaylistDao.FAVORITES_ID, "")
        // An open Favorites page shows it (and a drag there does not store the list without it).
        activity.addGenreTrack(activity.getString(com.at.R.string.favorites), track.resolve.Track(id = trackId))
    }
}
