/*
 * Each item of a list page becomes a two-line row built from the platform's simple two-line
 * layout, with the song's title above its artist; every row's click listener is attached once,
 * when the row is created, and rebinding only changes the two texts.
 */
package songs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import track.resolve.Track

/** The songs of a list page ([fragment]); a tapped song is opened by ActionClickListener kind 10. */
class SongListAdapter(@JvmField val fragment: Fragment, @JvmField val items: List<Any?>) :
    RecyclerView.Adapter<SongViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val holder = SongViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        // The listener gets the holder rather than a position, because one holder is reused for
        // different rows.
        holder.itemView.setOnClickListener(ActionClickListener(10, this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        // Every item must be a Track; binding any other value, null included, throws.
        val song = items[position] as Track
        holder.title.text = song.title
        holder.subtitle.text = song.artist
    }
}
