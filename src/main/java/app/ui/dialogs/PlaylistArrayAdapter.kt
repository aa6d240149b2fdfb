/*
 * Shows Playlist names, but unlike TitleArrayAdapter its constructor sets none of its own fields.
 * The caller must assign context, items, source and filter, the last normally a TitleFilter of
 * type 2 that matches against source.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.playlist2.Playlist
import com.at.R

class PlaylistArrayAdapter : ArrayAdapter<Playlist> {

    @JvmField var context: Context? = null
    lateinit var items: ArrayList<Playlist>
    lateinit var source: Any
    lateinit var filteredItems: ArrayList<Playlist>
    @JvmField var filter: TitleFilter? = null

    constructor(
        _context: Context, i: Int, res: Int, _items: List<Playlist>
    ) : super(_context, i, res, _items )

    override fun getFilter(): Filter? {
        return filter
    }

    /**
     * getView reads items rather than the base adapter's list, so rows follow whatever list items
     * holds; an unset items or context throws.
     */
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var convertView = view
        if (convertView == null) {
            convertView = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.app_dialog_list_item_1, viewGroup, false)
        }

        val item = items[i] as Playlist
        val titleText = convertView!!.findViewById<View>(R.id.item_text)
        if (titleText != null) {
            (titleText as TextView).text = item.name
        }
        return convertView
    }
}
