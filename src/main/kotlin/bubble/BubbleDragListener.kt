package bubble

import android.view.MotionEvent
import android.view.View
import com.at.player.PlayerService

/** Drags the bubble by its close handle; a tap (no movement) is left to the click listener. */
class BubbleDragListener(private val bubble: FloatingBubble, private val service: PlayerService?) : View.OnTouchListener {
    private var startX = 0
    private var startY = 0
    private var downX = 0f
    private var downY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val params = bubble.layoutParams ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = params.x
                startY = params.y
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                params.x = startX + (event.rawX - downX).toInt()
                params.y = startY - (event.rawY - downY).toInt()
                bubble.refreshLayout()
                return true
            }
            // The end of a drag is not a tap: the handle's click (hide) does not follow it.
            MotionEvent.ACTION_UP -> if (Math.abs(event.rawX - downX) + Math.abs(event.rawY - downY) >
                android.view.ViewConfiguration.get(v.context).scaledTouchSlop) {
                v.isPressed = false
                return true
            }
        }
        return false
    }
}
