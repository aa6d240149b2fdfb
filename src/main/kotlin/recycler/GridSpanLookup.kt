package recycler

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Column spans of a grid ([recyclerView]). [kind] 1: a row of item type 0 (a header) takes the
 * whole width, every other row one column.
 */
class GridSpanLookup(private val recyclerView: RecyclerView, private val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val columns = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        return if (kind == 1 && recyclerView.adapter?.getItemViewType(position) == 0) columns else 1
    }
}
