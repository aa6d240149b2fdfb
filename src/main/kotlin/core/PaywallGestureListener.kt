package core

import android.view.GestureDetector
import android.view.MotionEvent
import com.at.PaywallActivity

/**
 * The paywall's plan rows: a tap selects the row ([kind] 0 the yearly plan, 1 the monthly one).
 */
class PaywallGestureListener(private val activity: PaywallActivity, private val kind: Int) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        activity.isFirstSelected = kind == 0
        activity.updateSelectionBackgrounds()
        return true
    }
}
