/*
 * Shows a search dialog whose title, hint, items and selectability are read from companion-object
 * fields when the view is created, so callers set those shared fields before showing it. The list
 * gets a FilterableTitleAdapter over the items, list clicks go to a DialogItemClickListener, and
 * typing goes to a SearchTextWatcher, each built around the inflated view.
 */
package app.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.at.R
import java.util.ArrayList
import app.ui.dialogs.DialogItemClickListener as ViewClickListener
import app.ui.dialogs.FilterableTitleAdapter as ListAdapter2

class SearchDialogFragment : DialogFragment() {

    companion object {
        var title: String = ""
        var hint: String = ""
        var selectable: Boolean = false
        var items: ArrayList<ListItem> = ArrayList()
        var listener: ((Any?) -> Any?)? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.app_dialog_search, container, false)
        // Called while the view is created, before the dialog's content is set, which
        // Window.requestFeature requires.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setSoftInputMode(2)
        view.findViewById<TextView>(R.id.search_dialog_title).text = title
        view.findViewById<EditText>(R.id.search_dialog_input).hint = hint

        view.findViewById<ListView>(R.id.dialog_list_special).onItemClickListener =
            ViewClickListener(view, this, 2)

        // With no context attached, the list gets a null adapter.
        view.findViewById<ListView>(R.id.dialog_list_special).setAdapter(
            context?.let { ListAdapter2(it, R.id.search_dialog_input, items, selectable) }
        )

        val searchTextWatcher: SearchTextWatcher = SearchTextWatcher(view, 1)

        view.findViewById<EditText>(R.id.search_dialog_input)
            .addTextChangedListener(searchTextWatcher)

        return view
    }
}
