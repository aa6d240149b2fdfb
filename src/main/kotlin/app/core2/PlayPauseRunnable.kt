package app.core2

import com.at.MainActivity

/** Kind 0: the player screen shows the current track's new favourite state [favorite]. */
class PlayPauseRunnable(val kind: Int, val activity: MainActivity, val favorite: Boolean) : Runnable {
    override fun run() {
        MainActivity.refreshPlayerState(activity)
    }
}
