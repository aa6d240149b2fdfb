package player

import app.core2.PlayerController

/** Work on the controller's thread. 3: full volume (none while casting) before playback resumes. */
class ControllerTask(private val controller: PlayerController, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> controller.player?.volume = app.core2.CastHelper.localVolume
        }
    }
}
