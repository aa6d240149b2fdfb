/*
 * Holds a track row's artwork view and its container, found once per inflated view for
 * TrackListAdapter to bind.
 */
package app.core2

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

class TrackViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val artwork: ImageView = itemView.findViewById(R.id.artwork_list_item)
    val container: View = itemView.findViewById(R.id.container_list_item)
}
