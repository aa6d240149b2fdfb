package app.tabs

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** One page of the main tabs, keyed by its title string id; it hosts the tab's fragment. */
class TabPage(private val titleId: Int, @JvmField val containerId: Int) {
    @JvmField
    var container: FrameLayout? = null

    @JvmField
    var fragment: Fragment? = null

    fun titleRes(): Int = titleId

    /** The fragment shown on this page, or null while the page is empty. */
    fun state(): Fragment? = fragment

    fun show(fragment: Fragment, addToBackStack: Boolean) {
        val activity = container?.context as? FragmentActivity ?: return
        this.fragment = fragment
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, "tab$titleId")
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }
}
