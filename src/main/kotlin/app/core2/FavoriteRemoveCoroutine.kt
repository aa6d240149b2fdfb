package app.core2

import app.playlist.PlaylistDao
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Takes the stored track [trackId] out of the favourites playlist. */
class FavoriteRemoveCoroutine(
    val activity: MainActivity,
    val trackId: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The song's other copies in the queue are no longer a favourite either.
        for (t in ArrayList(app.playlist2.Playlist.current.tracks)) if (t.id == trackId) t.favoriteFlag = 0
        val db = PlaylistDao.open(activity)
        val row = PlaylistDao.trackRowId(db, trackId)
        db.delete("playlist_track", "playlist_id = ? and track_id = ?", arrayOf(PlaylistDao.FAVORITES_ID.toString(), row.toString()))
        PlaylistDao.updateCount(db, PlaylistDao.FAVORITES_ID)
        activity.addGenreTrack(activity.getString(com.at.R.string.favorites), track.resolve.Track(id = trackId))
    }
}
