/*
 * Filters the list inside rootView as the user types. Each text change passes the whole current
 * text to the list adapter's filter, and filterMode picks which list and adapter type are used.
 * SearchableListDialog creates it with mode 0 once it has more than seven rows.
 */
package app.ui.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import com.at.R
import app.ui.dialogs.TitleArrayAdapter as TitleDataAdapterPlaylistAddTodo
import app.ui.dialogs.FilterableTitleAdapter as TitleDataAdapter

class SearchTextWatcher(val rootView: View, val filterMode: Int) :
    TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        onTextBeforeChangedInternal(start, count, after, s)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        onTextChangedInternal(start, before, count, s)
    }

    override fun afterTextChanged(s: Editable?) {
        onEditableChanged(s)
    }

    private fun onEditableChanged(editable: Editable?) {
        when (filterMode) {
            0 -> onEditableUpdated(editable)
            else -> onEditableUpdated(editable)
        }
    }

    private fun onEditableUpdated(editable: Editable?) {

    }

    private fun onTextBeforeChangedInternal(start: Int, count: Int, after: Int, s: CharSequence?) {
        when (filterMode) {
            
        }
        
    }
    /**
     * s holds the full text after the change, not just the inserted part, so the filter always
     * runs on the complete query.
     */
    private fun onTextChangedInternal(start: Int, before: Int, count: Int, s: CharSequence) {
        when (filterMode) {
            0 -> {
                // Mode 0 matches the dialog_list view that SearchableListDialog fills with a
                // TitleArrayAdapter.
                val listView : ListView? = rootView.findViewById(R.id.dialog_list)
                (listView?.adapter as TitleDataAdapterPlaylistAddTodo).filter!!.filter(s)
            }
            else -> {
                // Any nonzero mode needs the layout to hold dialog_list_special with a
                // FilterableTitleAdapter attached.
                val listView = rootView.findViewById<ListView>(R.id.dialog_list_special)
                (listView.adapter as TitleDataAdapter).filter.filter(s)
            }
        }
    }
}
