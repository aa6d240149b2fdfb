package app.browser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Every row layout holds each of these ids. */
class ItemViewHolder(private val owner: TrackAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    /** The folder mark of the row, shown on folder rows only. */
    val root: View = view.findViewById(com.at.R.id.file_folder)
    val titleView: TextView
    val subtitleView: TextView
    val iconView: ImageView
    val checkView: View
    val durationView: View
    val actionView: View
    val extraView: View

    init {
        titleView = itemView.findViewById(2131362261)
        checkView = itemView.findViewById(2131362260)
        subtitleView = itemView.findViewById(2131362254)
        iconView = itemView.findViewById(2131362259)
        durationView = itemView.findViewById(2131362253)
        actionView = itemView.findViewById(2131362255)
        extraView = itemView.findViewById(2131362256)
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks arriving while the item has no adapter position, such as mid-removal, are
        // dropped.
        val pos = adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val listener = owner.listener
            listener?.invoke(v, pos)
        }
    }
}
