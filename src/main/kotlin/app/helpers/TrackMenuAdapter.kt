package app.helpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.at.MainActivity

/** The rows of the track menu: each entry's text, tagged by its action number. */
class TrackMenuAdapter : BaseAdapter() {
    var activity: MainActivity? = null
    var items: List<Pair<String, Long>> = emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Pair<String, Long> = items[position]

    /** The row's action number. */
    override fun getItemId(position: Int): Long = items[position].second

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (view as TextView).text = items[position].first
        return view
    }
}
