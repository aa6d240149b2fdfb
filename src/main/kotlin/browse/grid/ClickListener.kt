package browse.grid

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A genre cell of the genre grid ([ItemAdapter]): its title and picture, set when it is made. */
class ClickListener(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    var titleView: TextView? = null

    @JvmField
    var imageView: ImageView? = null
}
