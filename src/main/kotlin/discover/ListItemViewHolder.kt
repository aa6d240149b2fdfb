package discover

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** A row of [app.adapter.ListAdapterHost]: its picture (`icon`) and title (`title`). */
class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = view.findViewById(R.id.icon)
    val title: TextView = view.findViewById(R.id.title)
}
