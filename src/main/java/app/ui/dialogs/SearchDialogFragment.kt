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
import java.util.ArrayList
import app.ui.dialogs.DialogItemClickListener as ViewClickListener
import app.ui.dialogs.FilterableTitleAdapter as ListAdapter2

class SearchDialogFragment : DialogFragment() {

    /**
     * Dialog state is held in companion fields, so every instance shares it. It must be set before
     * the fragment is shown.
     */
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
        val view = inflater.inflate(0x7f0d0057, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard does not open until the search field is
        // touched.
        dialog?.window?.setSoftInputMode(2)
        view.findViewById<TextView>(0x7f0a05c8).text = title
        view.findViewById<EditText>(0x7f0a05c9).hint = hint

        view.findViewById<ListView>(0x7f0a05c7).onItemClickListener =
            ViewClickListener(view, this, 2)

        view.findViewById<ListView>(0x7f0a05c7).setAdapter(
            context?.let { ListAdapter2(it, 0x7f0a05c9, items, selectable) }
        )

        val searchTextWatcher: SearchTextWatcher = SearchTextWatcher(view, 1)

        view.findViewById<EditText>(0x7f0a05c9)
            .addTextChangedListener(searchTextWatcher)

        return view
    }
}
