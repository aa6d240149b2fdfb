/*
 * Holds a shortcut bubble row. Tapping the row sends its label, with no playlist, to onItemClick.
 * The add button gets its own ActionClickListener bound to this holder. SuggestionAdapter fills in
 * the icon and the button image.
 */
package app.search

import com.at.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener

class ShortcutViewHolder(
    private val adapter: SuggestionAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val icon: AppCompatImageView = itemView.findViewById(R.id.shortcut_icon)
    val label: TextView = itemView.findViewById(R.id.shortcut_title)

    init {
        itemView.findViewById<ImageView>(R.id.shortcut_add_button).setOnClickListener(
            ActionClickListener(13, adapter, this)
        )
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        adapter.onItemClick.invoke(label.text.toString(), null)
    }
}
