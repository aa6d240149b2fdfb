package core

import android.view.MotionEvent
import android.view.View
import bubble.FloatingBubble

/**
 * Small callbacks of the service's windows. Kind 4 (on a [FloatingBubble]): a touch outside the
 * bubble dims it again. Kind 3 (on the service) does nothing.
 */
class WindowTouchListener(private val owner: Any?, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind == 4 && event.action == MotionEvent.ACTION_OUTSIDE) {
            (owner as? FloatingBubble)?.fadeOut()
        }
        return false
    }
}
