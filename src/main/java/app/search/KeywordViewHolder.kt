/*
 * Holds a keyword row with a thumbnail, a label and an action image. A row tap sends the label,
 * together with the playlist in selected, to the adapter's onItemClick.
 */
package app.search

import com.at.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.playlist2.Playlist

class KeywordViewHolder(
    private val adapter: SuggestionAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val thumbnail: ImageView = itemView.findViewById(R.id.keyword_thumbnail)
    val label: TextView = itemView.findViewById(R.id.keyword_title)
    val image: ImageView = itemView.findViewById(R.id.keyword_image)
    /**
     * SuggestionAdapter sets this from the item's source on every bind. It is null for items that
     * carry no playlist.
     */
    var selected: Playlist? = null

    init {
        image.setOnClickListener(ActionClickListener(14, adapter, this))
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        adapter.onItemClick.invoke(label.text.toString(), selected)
    }
}
