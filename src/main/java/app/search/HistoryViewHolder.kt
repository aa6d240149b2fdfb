/*
 * Holds the views of a plain suggestion row. Tapping the row passes its shown label, with no
 * playlist, to the adapter's onItemClick. The side image gets its own ActionClickListener bound to
 * this holder and adapter.
 */
package app.search

import com.at.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener

class HistoryViewHolder(
    private val adapter: SuggestionAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val icon: ImageView = itemView.findViewById(R.id.history_thumbnail)
    val label: TextView = itemView.findViewById(R.id.history_title)
    val image: ImageView = itemView.findViewById(R.id.history_image)

    init {
        image.setOnClickListener(ActionClickListener(15, adapter, this))
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        adapter.onItemClick.invoke(label.text.toString(), null)
    }
}
