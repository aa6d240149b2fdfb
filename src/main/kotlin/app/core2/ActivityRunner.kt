package app.core2

import com.at.BaseApplication

/**
 * Work that the main screen runs in its own job (`MainActivity.scopeJob`). Kind 2 ends the
 * start-up: the auto-play of the saved queue is asked for (it waits until the player is ready).
 */
class ActivityRunner(private val kind: Int) {
    fun run() {
        when (kind) {
            2 -> {}
        }
    }
}
