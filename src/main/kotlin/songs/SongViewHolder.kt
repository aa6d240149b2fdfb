package songs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A song row: its title and, below it, the artist. */
class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val title: TextView = view.findViewById(android.R.id.text1)
    @JvmField val subtitle: TextView = view.findViewById(android.R.id.text2)
}
