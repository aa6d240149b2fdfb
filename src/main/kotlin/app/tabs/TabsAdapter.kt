/*
 * Builds one pager page per icon-and-label entry of the plans subset. titleIds and iconIds run
 * parallel to the pages by position. Each page is created once with a generated container id, and
 * onCreateViewHolder hands the page a full-size FrameLayout carrying that id.
 */
package app.tabs

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.core2.PurchaseConstants
import model.IconLabel

/** The main tabs' pager adapter: the five tabs of `PurchaseConstants.plansSubset`, one page each. */
class TabsAdapter : RecyclerView.Adapter<TabsAdapter.Holder>() {
    /**
     * Entries that are not IconLabel are dropped, so positions count only the kept tabs.
     */
    private val tabs: List<IconLabel> = PurchaseConstants.plansSubset.filterIsInstance<IconLabel>()

    @JvmField
    val titleIds: IntArray = tabs.map { it.string }.toIntArray()

    @JvmField
    val iconIds: IntArray = tabs.map { it.drawable }.toIntArray()

    private val pages = titleIds.map { TabPage(it, android.view.View.generateViewId()) }

    /**
     * If two tabs share a title, the earlier page wins; an unknown title gives null.
     */
    fun pageFor(titleId: Int): TabPage? = pages.firstOrNull { it.titleRes() == titleId }

    /** The page of the tab titled [titleId] (as [pageFor]). */
    fun makeBar(titleId: Int): TabPage? = pageFor(titleId)

    fun pageAt(position: Int): TabPage = pages[position]

    override fun getItemCount() = pages.size

    /**
     * Using the position as the view type means a page's holder is never recycled for another
     * position, and onCreateViewHolder can read the page back from viewType.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val page = pages[viewType]
        val frame = FrameLayout(parent.context)
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Gives the frame the page's generated id, so the page can look up its own container.
        frame.id = page.containerId
        page.onContainer(frame)
        return Holder(frame)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {}

    class Holder(view: FrameLayout) : RecyclerView.ViewHolder(view)
}
