/*
 * Lists ListItem titles with TitleFilter type 1 attached, which matches titles by case-insensitive
 * substring. Every row is white; entries whose data is "p" differ only by bold weight.
 */
package app.ui.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.at.R
import app.ui.dialogs.ListItem as TitleData

class TitleArrayAdapter : ArrayAdapter<TitleData> {

    @JvmField var context: Context? = null
    lateinit var items: ArrayList<TitleData>
    lateinit var allItems: ArrayList<TitleData>
    lateinit var filteredItems: ArrayList<TitleData>
    @JvmField var filter: TitleFilter? = null

    constructor(
        _context: Context, i: Int, res: Int, _items: List<TitleData>
    ) : super(_context, i, res, _items) {
        // items is the same list the base adapter was given, so the filter's clear and add calls
        // change it and getView sees the filtered rows; the cast throws if the caller passed a
        // List that is not an ArrayList. allItems is copied first, so later queries still search
        // every entry.
        context = _context; items = _items as ArrayList<TitleData>; allItems = ArrayList(_items)
        filteredItems = ArrayList(); filter = TitleFilter(this, 1)
    }

    override fun getFilter(): Filter? {
        return filter
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var convertView = view
        if (convertView == null) {
            convertView = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.app_dialog_list_item_1, viewGroup, false)
        }
        val item = items[i]

        val titleText = convertView!!.findViewById<View>(R.id.item_text)
        if (titleText != null) {
            (titleText as TextView).text = item.title
            val d = item.data
            if (d.isNotEmpty() && d == "p") {
                titleText.setTypeface(null, Typeface.BOLD)
                titleText.setTextColor(Color.WHITE)
            } else {
                titleText.setTypeface(null, Typeface.NORMAL)
                titleText.setTextColor(Color.WHITE)
            }

        }
        return convertView
    }

}
