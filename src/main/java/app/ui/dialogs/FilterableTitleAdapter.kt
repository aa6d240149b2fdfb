/*
 * Lists ListItem titles with TitleFilter type 0 attached. The list passed in backs the base
 * adapter, so the filter's clear and add calls change items, which getView reads; allItems keeps
 * the full starting set for each new query.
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
import com.at.components.options.Options
import com.at.R
import app.ui.dialogs.ListItem as TitleData

class FilterableTitleAdapter(

    @JvmField val context: Context,
    resource: Int,
    val items: ArrayList<TitleData>,
    val caseSensitive: Boolean

) : ArrayAdapter<TitleData>(

    context,
    android.R.layout.simple_list_item_1,
    resource,
    items

) {

    /**
     * Copied before any filtering shrinks items, so a later query can still match entries an
     * earlier one removed.
     */
    var allItems = items.clone() as ArrayList<TitleData>
    var filteredItems : ArrayList<TitleData> = ArrayList()
    private val filter: TitleFilter = TitleFilter(this,0)

    override fun getFilter(): Filter {
        return filter
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var convertView = view
        if (convertView == null) {
            convertView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.app_dialog_list_item_1, viewGroup, false)
        }
        val item = items[i]

        val titleText = convertView!!.findViewById<View>(R.id.item_text)
        if (titleText != null) {
            (titleText as TextView).text = item.title
            val d = item.data
            // Entries whose data is exactly "p" are bold in a fixed highlight color; all others
            // use normal weight, in black for the light theme and white otherwise.
            if (d.isNotEmpty() && d == "p") {
                titleText.setTypeface(null, Typeface.BOLD)
                titleText.setTextColor(Color.rgb(0xff,0x57,0x22))
            } else {
                titleText.setTypeface(null, Typeface.NORMAL)
                titleText.setTextColor( if ( Options.light ) Color.BLACK else Color.WHITE )
            }
        }
        return convertView
    }

}
