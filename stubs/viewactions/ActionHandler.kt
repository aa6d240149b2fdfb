// Stands for androidx.core's AccessibilityViewCommand (ViewPager2's "next page" action).
package viewactions

import android.view.View

interface ActionHandler {
    fun onNextPageClick(view: View): Boolean
}
