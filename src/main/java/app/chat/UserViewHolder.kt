/*
 * Holds a user row's title and time views, found once so that each bind skips the lookups.
 */
package app.chat

import android.view.View
import com.at.R
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class UserViewHolder(val adapter: ChatAdapter, itemView:View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val time: TextView = itemView.findViewById(R.id.time)
}
