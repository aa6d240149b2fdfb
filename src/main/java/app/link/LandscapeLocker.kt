/*
 * Refreshes player state before and after an ActivityTask run, then enters fullscreen and forces
 * landscape orientation, but only for video tracks.
 */
package app.link

import android.content.pm.ActivityInfo
import com.at.MainActivity
import track.resolve.Track

internal fun lockLandscape(
    activity: MainActivity,
    mediaItem: Track,
) {
    MainActivity.refreshPlayerState(activity)
    app.core2.ActivityTask(activity, 10).run()
    MainActivity.refreshPlayerState(activity)
    if (mediaItem.isVideo()) {
        activity.fullscreenMode = true
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }
}
