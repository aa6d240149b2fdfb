package app.core2

import app.core3.ActivityUtils
import app.data.RefreshTrackTask
import app.events.ListRefreshEvent
import app.events.NowPlayingEvent
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.Track

/** Refreshes [track] on the IO dispatcher when needed, then notifies listeners. */
suspend fun loadNowPlaying(activity: MainActivity, track: Track) {
    if (track.needsRefresh()) {
        val id = track.id
        withContext(Dispatchers.IO, RefreshTrackTask(id, activity))
    }

    ActivityUtils.postEvent(ListRefreshEvent())
    ActivityUtils.postEvent(NowPlayingEvent())
}
