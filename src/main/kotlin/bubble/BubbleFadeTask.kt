package bubble

import java.util.Timer
import java.util.TimerTask

/** Fades the bubble in, one step a run, and stops its [timer] when done. */
class BubbleFadeTask(private val bubble: FloatingBubble, private val timer: Timer, private val kind: Int) : TimerTask() {
    override fun run() {
        if (!bubble.fadeStep()) timer.cancel()
    }
}
