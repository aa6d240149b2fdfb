package app.core2

import app.database.IoContext
import app.database.useDatabase
import app.data.TrackUrlTask
import com.at.MainActivity
import kotlinx.coroutines.withContext
import track.resolve.Track

/** Runs the URL task for [track] through the activity's task runner. */
suspend fun loadTrack(activity: MainActivity, url: String, track: Track) {
    val id = track.id
    val loader = TrackUrlTask(id, url)
    withContext(IoContext.dispatcher) { useDatabase(loader, activity) }
}
