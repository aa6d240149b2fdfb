/*
 * Drags the icon and its label sideways with the finger and snaps both back when the touch ends;
 * only a lifted finger can close the bubble.
 */
package bubble

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/** Swiping the bubble's icon sideways far enough closes the bubble; the label follows the icon. */
class BubbleSwipeListener(private val icon: View, private val bubble: FloatingBubble, private val label: TextView?) : View.OnTouchListener {
    /**
     * Raw screen x of the touch-down; raw coordinates stay steady while the icon itself is moved.
     */
    private var downX = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                icon.translationX = dx
                label?.translationX = dx
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.rawX - downX
                icon.translationX = 0f
                label?.translationX = 0f
                // Example: with an icon 120 px wide, a lift 150 px from the start hides the
                // bubble, while 100 px leaves it. A cancelled touch never hides it.
                if (event.action == MotionEvent.ACTION_UP && Math.abs(dx) > icon.width) bubble.hide()
            }
        }
        // Takes every event, so the later moves and the lift keep arriving after the touch-down.
        return true
    }
}
