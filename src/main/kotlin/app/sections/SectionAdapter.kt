package app.sections

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import kotlinx.coroutines.launch

/**
 * One section of the home screen ([fragment]): a single row of item type [viewType] whose content
 * [loadAsync] loads and hands to a callback. Loaded content is kept in [cache], one entry per
 * section, so that a section shown again (also by a new home screen) is not loaded again until
 * the cache is cleared (a new country clears it); a section whose content follows what is played
 * ([keepsContent] false) loads on every bind instead.
 */
abstract class SectionAdapter(@JvmField val fragment: HomeFragment, private val type: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The section's item type; subclasses with several kinds of section give their own. */
    open val viewType: Int get() = type

    /** Whether the section's loaded content is kept in [cache] and shown again from there. */
    open val keepsContent: Boolean get() = true

    /** The home screen's view. */
    val view: View get() = fragment.requireView()

    override fun getItemCount() = 1

    override fun getItemViewType(position: Int) = type

    /**
     * Hands the section's content to [callback] on the main thread: the cached content, or else
     * what [block] returns, run in the home screen's view scope (the block moves its own work off
     * the main thread).
     */
    fun <T> loadAsync(block: suspend () -> T, callback: (T) -> Any?) {
        val key = javaClass.name + ":" + viewType
        if (keepsContent && cache.containsKey(key)) {
            @Suppress("UNCHECKED_CAST")
            callback(cache[key] as T)
            return
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val content = block()
            cache[key] = content
            callback(content)
        }
    }

    companion object {
        /** The sections' loaded content by section; cleared when it has to be loaded again. */
        @JvmField
        val cache = HashMap<String, Any?>()
    }
}
