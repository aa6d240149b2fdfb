package app.playlist.reorder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of the playlists list: the playlist's name and its track count. */
class PlaylistRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val title: TextView = view.findViewById(android.R.id.text1)
    @JvmField val subtitle: TextView = view.findViewById(android.R.id.text2)
}
