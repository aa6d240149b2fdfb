/*
 * Binds one browser row's views once at creation and reports taps on the whole row to the owning
 * TrackAdapter's listener, along with the row's adapter position.
 */
package app.browser

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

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
        titleView = itemView.findViewById(R.id.file_title)
        checkView = itemView.findViewById(R.id.file_check)
        subtitleView = itemView.findViewById(R.id.file_subtitle)
        iconView = itemView.findViewById(R.id.file_icon)
        durationView = itemView.findViewById(R.id.file_duration)
        actionView = itemView.findViewById(R.id.file_action)
        extraView = itemView.findViewById(R.id.file_extra)
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // adapterPosition is NO_POSITION while the row is removed or not yet bound to a position.
        // Such taps are dropped, as is any tap when the adapter has no listener.
        val pos = adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            val listener = owner.listener
            listener?.invoke(v, pos)
        }
    }
}
