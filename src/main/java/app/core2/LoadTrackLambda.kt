package app.core2

import app.database.IoContext as AsyncContexts
import app.database.useDatabase as ActivityTaskRunner
import app.data.TrackUrlTask
import com.at.MainActivity
import kotlinx.coroutines.withContext
import track.resolve.Track

/** Runs the URL task for [track] through the activity's task runner. */
suspend fun loadTrack(activity: MainActivity, url: String, track: Track) {
    val id = track.id
    val loader = TrackUrlTask(id, url)
    withContext(AsyncContexts.dispatcher) { ActivityTaskRunner(loader, activity) }
}
