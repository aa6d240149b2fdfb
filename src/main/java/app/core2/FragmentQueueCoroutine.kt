/*
 * Attaches the queue list fragment to the activity's queue layout. A search fragment is created,
 * set up as an editable, ad-free queue for the given track id, and committed by replacing the
 * layout's contents.
 */
package app.core2

import com.at.MainActivity
import com.at.components.options.Options
import java.lang.ref.WeakReference

class FragmentQueueCoroutine(
    private val activity: MainActivity,
    private val trackId: Long
) {
    fun run() {
        // Runs only when the queue option is on and no fragment reference is held, so repeated
        // calls do not add more fragments.
        if (Options.queue && activity.reactionFragmentRef == null) {
            val reactions = activity.createSearchFragment()
            activity.reactionFragmentRef = WeakReference(reactions)
            reactions.queueMode = true
            reactions.adapter.playlist.id = trackId
            reactions.adapter.listType = 7
            reactions.adapter.showPlayingIndicator = true
            reactions.adapter.editing = true
            reactions.adapter.adFree = true

            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val layout = activity.queueLayout
            // If there is no queue layout, the id is -1 and no transaction is committed.
            val id = layout?.id ?: -1
            if (id != -1) {
                fragmentTransaction.replace(id, reactions, "fragmentQueue")
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }
}
