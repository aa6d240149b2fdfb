package com.at.tracklist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A track row of a track list: the title and, below it, the artist. */
class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val title: TextView = view.findViewById(android.R.id.text1)
    @JvmField val subtitle: TextView = view.findViewById(android.R.id.text2)
    /** The row's button that opens the track menu. */
    @JvmField val menu: View = view.findViewById(com.at.R.id.rowMenu)

    /** The index of this row's track in the list. */
    val trackIndex: Int
        get() = bindingAdapterPosition
}
