package app.header

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a row that binds nothing: the home screen's search, mode and header rows, the genre grid's header. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
