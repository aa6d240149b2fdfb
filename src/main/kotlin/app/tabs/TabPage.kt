package app.tabs

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch

/** One page of the main tabs, keyed by its title string id; it hosts the tab's fragment. */
class TabPage(private val titleId: Int, @JvmField val containerId: Int) {
    @JvmField
    var container: FrameLayout? = null

    @JvmField
    var fragment: Fragment? = null

    fun titleRes(): Int = titleId

    /** The tag of the page's fragment and the name of the back-stack entries opened on it. */
    val entryName: String get() = "tab$titleId"

    /** The fragment shown on this page, or null while the page is empty. */
    fun state(): Fragment? = fragment

    /** How many fragments [show] has put on this page (Back's pops are not counted). */
    var shows = 0
        private set

    fun show(fragment: Fragment, addToBackStack: Boolean) {
        shows++
        this.fragment = fragment
        // A page the pager has not built yet shows its fragment once its container exists
        // ([onContainer]); the commit waits until the container is in the window.
        val frame = container ?: run { pending = true; return }
        whenAttached(frame) { commit(frame, fragment, addToBackStack) }
    }

    /** A fragment chosen before the page's container existed. */
    private var pending = false

    /** The pager built this page's [frame]: a fragment chosen earlier is shown in it. */
    fun onContainer(frame: FrameLayout) {
        container = frame
        val chosen = fragment
        if (pending && chosen != null) {
            pending = false
            whenAttached(frame) { commit(frame, chosen, false) }
        }
    }

    /**
     * Runs [action] once [frame] is in the window: the pager detaches pages it scrolls past, and a
     * fragment committed into a detached page finds no container.
     */
    private fun whenAttached(frame: FrameLayout, action: () -> Unit) {
        if (frame.isAttachedToWindow) {
            frame.post { if (frame.isAttachedToWindow) action() else whenAttached(frame, action) }
            return
        }
        frame.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                frame.removeOnAttachStateChangeListener(this)
                whenAttached(frame, action)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    /** Puts [fragment] in the page at once, while [frame] is in the window. */
    private fun commit(frame: FrameLayout, fragment: Fragment, addToBackStack: Boolean) {
        val activity = frame.context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed || this.fragment !== fragment) return
        val manager = activity.supportFragmentManager
        // Pops throw once the screen's state is saved (the app behind Home or another screen): the page is put in place when it shows again.
        if (!addToBackStack && manager.isStateSaved) {
            activity.lifecycleScope.launch { activity.withStarted { commit(frame, fragment, false) } }
            return
        }
        // A fragment put in place of the page's own (no back-stack entry) also closes the pages opened over it on this page.
        while (!addToBackStack && manager.backStackEntryCount > 0 &&
            manager.getBackStackEntryAt(manager.backStackEntryCount - 1).name == entryName) manager.popBackStackImmediate()
        val transaction = manager.beginTransaction().replace(containerId, fragment, entryName)
        // A page of this tab still under another tab's pages is closed in turn by Back, which would put its covered fragment
        // back beside this one: this one goes on the stack too, so that Back closes it first.
        val buried = (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == entryName }
        if (addToBackStack || buried) transaction.addToBackStack(entryName)
        transaction.commitAllowingStateLoss()
        manager.executePendingTransactions()
    }
}
