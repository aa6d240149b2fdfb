package app.browser

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** A path crumb of the folder bar (layout R.layout.app_path_crumb): one text. */
class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: TextView = view.findViewById(R.id.crumb_text)
}
