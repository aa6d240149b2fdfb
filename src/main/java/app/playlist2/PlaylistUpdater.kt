package app.playlist2

import android.content.Context
import app.catalog.getAlbumsFromInfo
import app.settings.SettingsDataSource
import app.settings.TimestampLookup
import app.settings.saveStoredCopy
import app.database.useDatabase
import app.database.IoContext
import com.at.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import track.resolve.Track

/**
 * Looks up the stored copy of [playlist], loads it again when it is missing or expired
 * and saves it when it is still stale afterwards.
 */
suspend fun updatePlaylist(track: Track,
                                   context: Context,
                                   playlist: Playlist) {
	var save = false
	var force = false
    // Stays -1 when urlId is blank, which routes to the not-stored branch.
    var albumId: Long = -1L
    if (!track.urlId.isBlank()) {
        val timestamp = Ref.LongRef()
        timestamp.element = -1L
        val lookup = TimestampLookup(track.urlId, timestamp)
        withContext(IoContext.dispatcher) {
            albumId = useDatabase(lookup, context, -1L)!!
        }
    }
    
    // The isExpired check below reads timestamp, so it has to hold the value found in history
    // before that call.
    playlist.timestamp = albumId
    // maxAge is compared with a millisecond difference in isExpired: 39,600,000 ms is 11 hours.
    playlist.maxAge = 39600000L
    if (albumId != -1L) { // Playlist exists in internal storage
        if (!PlaylistHelper.isExpired(context, playlist)) { // Playlist doesn't need to be updated
            withContext(IoContext.dispatcher) {
                useDatabase(SettingsDataSource(context, playlist), context)
            }
            playlist.state = "end"
            return
        }
        // Playlist is loaded again
        val activity = BaseApplication.mainActivity
        withContext(Dispatchers.IO) {
            getAlbumsFromInfo(playlist, track, activity)
        }
        
		// Set again after getAlbumsFromInfo, which receives the playlist and can change it.
		playlist.timestamp = albumId
        
        // Save again, forced, if the playlist is still stale
        if (playlist.isStale()) {
            save = true
            // force is only set on the expired path; a first copy is saved unforced.
            force = true
        }
    } else { // Playlist doesn't exist in internal storage
        val activity = BaseApplication.mainActivity
        withContext(Dispatchers.IO) {
            getAlbumsFromInfo(playlist, track, activity)
        }
		
        save = playlist.isStale() // Save new copy of playlist
    }
    playlist.state = "end"
	if (save) withContext(Dispatchers.IO) { saveStoredCopy(context, playlist, force) }
}
