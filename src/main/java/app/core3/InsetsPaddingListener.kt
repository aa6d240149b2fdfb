/*
 * Turns the top system-bar inset into top padding for a set of views and stores it in
 * ViewUtils.topInset. Padding is set to inset plus the fixed paddingTop, not added to the current
 * padding, so repeated inset passes do not accumulate.
 */
package app.core3

import android.os.Build
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// used to access status bar height
class InsetsPaddingListener internal constructor(private val viewsToPad:Array<View>, private val consumeInsets:Boolean, private val paddingTop:Int): OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		// Takes the top of the union of navigation and system bar insets.
		ViewUtils.topInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.systemBars()).top
		viewsToPad.forEach { view -> view.setPadding(view.paddingLeft, ViewUtils.topInset + paddingTop, view.paddingRight, view.paddingBottom) }

		if (consumeInsets) {
			ViewCompat.setOnApplyWindowInsetsListener(viewsToPad[0]) { _, windowInsets -> windowInsets }
			// Only API 30 and above report the insets as consumed; older versions pass them on
			// unchanged.
			if (Build.VERSION.SDK_INT >= 30) {
				return WindowInsetsCompat.CONSUMED
			}
		}

		return insets
	}
}
