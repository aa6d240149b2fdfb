package app.ui.dialogs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A track row of the dialog's list (MultiTypeAdapter priority 0); the adapter looks its views up. */
class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var durationView: TextView
    lateinit var container: View
    lateinit var actionView: TextView
    lateinit var statusView: TextView
    lateinit var iconView: ImageView
}
