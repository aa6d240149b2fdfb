package app.playlist.reorder

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch handlers chosen by [kind]. 2: a lifted touch on [view]'s right-hand compound drawable (the
 * search field's clear icon) runs [action] and is consumed; any other touch goes on as usual.
 */
class TouchHandler(
    private val kind: Int,
    private val action: () -> Any?,
    private val view: TextView
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind != 2 || event.action != MotionEvent.ACTION_UP) return false
        val end = view.compoundDrawables[2] ?: return false
        if (event.x >= view.width - view.paddingRight - end.bounds.width()) {
            // The field took the touch's start; without its end it would long-press itself.
            v.cancelLongPress(); v.isPressed = false
            action()
            return true
        }
        return false
    }
}
