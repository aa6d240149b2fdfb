package app.core2

import com.at.MainActivity
import track.resolve.Track

/**
 * Called when the player's art download of [track] ends (kind 0): the play button comes back in
 * place of the progress bar that the download showed, and the player screen is drawn again.
 */
class TrackArtCallback(val activity: MainActivity, val track: Track, val kind: Int) : () -> Unit {
    override fun invoke() = activity.runOnUiThread {
        activity.playPauseLoading?.visibility = android.view.View.GONE
        activity.playPauseImage?.visibility = android.view.View.VISIBLE
        MainActivity.refreshPlayerState(activity)
    }
}
