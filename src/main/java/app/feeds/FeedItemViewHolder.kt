/*
 * Holds one feed tile's view, looking up its image and label once when the holder is built.
 */
package app.feeds

import android.view.View
import com.at.R
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class FeedItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val imageView: AppCompatImageView = itemView.findViewById(R.id.filterMethodColumn)
    val labelView: TextView = itemView.findViewById(R.id.captureControlsToggle)
}
