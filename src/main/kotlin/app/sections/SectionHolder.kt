package app.sections

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.at.R

/** The row of a home section: the list (id `list`, the row itself in the section layouts) that shows its content. */
class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField
    val recyclerView: RecyclerView = view.findViewById(R.id.list)
}
