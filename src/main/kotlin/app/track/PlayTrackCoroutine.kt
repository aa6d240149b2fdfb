package app.track

import app.player.PlaybackStarter
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import track.resolve.Track

/** Plays [track] from the player screen: the player is started for it. */
class PlayTrackCoroutine(val activity: MainActivity, completion: Continuation<*>?, val track: Track) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PlaybackStarter.ensurePlayer(activity, track)
    }
}
