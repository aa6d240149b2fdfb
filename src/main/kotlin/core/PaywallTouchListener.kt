package core

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Hands a plan row's touches ([kind] 0 yearly, 1 monthly) to its gesture detector. */
class PaywallTouchListener(private val detector: GestureDetector, private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
