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
        this.fragment = fragment
        // A page the pager has not built yet shows its fragment once its container exists
        // ([onContainer]); the commit waits until the container is in the window.
        val frame = container ?: run { pending = true; return }
        frame.post { commit(frame, fragment, addToBackStack) }
    }

    /** A fragment chosen before the page's container existed. */
    private var pending = false

    /** The pager built this page's [frame]: a fragment chosen earlier is shown in it. */
    fun onContainer(frame: FrameLayout) {
        container = frame
        val chosen = fragment
        if (pending && chosen != null) {
            pending = false
            frame.post { commit(frame, chosen, false) }
        }
    }

    private fun commit(frame: FrameLayout, fragment: Fragment, addToBackStack: Boolean) {
        val activity = frame.context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, "tab$titleId")
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }
}
