package app.core2

import com.at.MainActivity
import track.resolve.Track

/** Called when the player's art download of [track] ends (kind 0): the player screen is drawn again. */
class TrackArtCallback(val activity: MainActivity, val track: Track, val kind: Int) : () -> Unit {
    override fun invoke() {
        MainActivity.refreshPlayerState(activity)
    }
}
