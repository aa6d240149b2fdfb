package messages

import app.ui.ToastHelper
import com.at.player.PlayerService

/**
 * A message from the player service, run on the main thread. Kind 0 shows [text] as a long toast
 * (DispatchRunnable kind 9 posts it).
 */
class MessageRunnable(private val service: PlayerService, private val text: String, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ToastHelper.showToastText(service, 1, text)
        }
    }
}
