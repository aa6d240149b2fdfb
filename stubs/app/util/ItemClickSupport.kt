// Stands for the RecyclerView item-click helper (ItemClickSupport, library code): it marks the
// list with itself (tag BaseQuickAdapter_clickListener_key) and gives each attached row the click
// listener ClickActionHandler 6, which hands the row's position to onItemClick. Members called only.
package app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialogs.ClickActionHandler
import com.at.R

class ItemClickSupport(@JvmField val recyclerView: RecyclerView?) {
    /** Called with the list, the tapped row's position and its view. */
    var onItemClick: (RecyclerView?, Int, View) -> Unit = { _, _, _ -> }

    init {
        recyclerView?.setTag(R.id.BaseQuickAdapter_clickListener_key, this)
        recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener(ClickActionHandler(this@ItemClickSupport, 6))
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }
}
