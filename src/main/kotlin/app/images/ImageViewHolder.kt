package app.images

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialogs.ClickActionHandler
import app.ui.dialogs.MultiTypeAdapter
import com.at.R

/** An image tile of [adapter] (layout R.layout.app_tile): a tap opens the search suggestions (ClickActionHandler 5). */
class ImageViewHolder(adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView? = view.findViewById(R.id.tile_title)
    val imageView: ImageView? = view.findViewById(R.id.tile_image)

    init {
        view.setOnClickListener(ClickActionHandler(adapter, 5))
    }
}
