/*
 * Holds the title and picture views of a channel tile, found once when the holder is created, and
 * attaches its tap listener.
 */
package app.channels

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.ui.dialogs.MultiTypeAdapter
import com.at.R

/** A channel tile of [adapter] (layout 0x7f0d0073): a tap goes to ActionClickListener 2. */
class ItemViewHolderTwo(adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.tile_title)
    val imageView: ImageView = view.findViewById(R.id.tile_image)

    init {
        // The listener is attached once, so rebinding a recycled holder only needs to update the
        // two views.
        view.setOnClickListener(ActionClickListener(2, adapter, this))
    }
}
