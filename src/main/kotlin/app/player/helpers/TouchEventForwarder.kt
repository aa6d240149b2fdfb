package app.player.helpers

import android.view.MotionEvent
import com.at.BaseApplication

/**
 * Replays a touch on the player's window on the main screen: a sideways gesture ([direction] 2)
 * moves the artwork pager, which changes the track.
 */
class TouchEventForwarder(
    private val direction: Int,
    private val downTime: Long,
    private val eventTime: Long,
    private val action: Int,
    private val x: Float,
    private val y: Float,
    private val metaState: Int,
) : Runnable {
    override fun run() {
        val pager = BaseApplication.mainActivity?.playlistPager ?: return
        if (direction == 1) return
        // The touch's place is on the screen; the pager reads its own, and a touch on the window's part below it is kept inside it.
        val at = IntArray(2).also { pager.getLocationOnScreen(it) }
        val event = MotionEvent.obtain(downTime, eventTime, action, x - at[0], (y - at[1]).coerceIn(0f, pager.height - 1f), metaState)
        pager.dispatchTouchEvent(event)
        event.recycle()
    }
}
