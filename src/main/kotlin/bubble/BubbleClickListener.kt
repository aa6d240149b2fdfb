package bubble

import android.view.View

/** The bubble's buttons: 0 closes it; 1 plays or pauses. */
class BubbleClickListener(private val bubble: FloatingBubble, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> bubble.hide()
            // The bubble shows the new play state once the player has it (PlayerCallback).
            1 -> bubble.service?.togglePlayback(false)
        }
    }
}
