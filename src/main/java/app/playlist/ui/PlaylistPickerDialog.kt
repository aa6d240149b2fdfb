/*
 * A dialog fragment that lists playlists above a search field which filters them by title.
 * onCreateView inflates the layout, attaches a PlaylistItemClickListener for picks and a mode-0
 * PlaylistTextWatcher that forwards typed text to the adapter's filter. items and pickerContext
 * have to be set before the view is created; without pickerContext no adapter is built and the
 * list stays empty.
 */
package app.playlist.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core2.LoaderSource as PlaylistHost
import app.playlist2.Playlist
import app.ui.dialogs.PlaylistArrayAdapter
import app.ui.dialogs.TitleFilter
import com.at.R
import com.at.components.options.Options

class PlaylistPickerDialog : DialogFragment() {

    var items = ArrayList<Playlist>()
    var adapter: PlaylistArrayAdapter? = null

    /**
     * Filled by the click listener and handed to the importer; nothing here clears it, so earlier
     * picks stay in the list.
     */
    val selectedPlaylists = ArrayList<Playlist>()

    var pickerContext: Context? = null
    var playlistHost: PlaylistHost? = null

    var listView: ListView? = null
    var searchEdit: EditText? = null
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_picker_dialog, parent, false)
        // Title removal and a hidden keyboard are requested on the dialog window while the view is
        // being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        listView = rootView?.findViewById(R.id.picker_dialog_view)
        searchEdit = rootView?.findViewById<View>(R.id.picker_dialog_search_edit) as EditText
        (rootView?.findViewById<View>(R.id.picker_dialog_search_hint) as TextView)
            .setTextColor(if (Options.light) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())

        listView?.onItemClickListener = PlaylistItemClickListener(this)

        var listAdapter: PlaylistArrayAdapter? = null
        val ctx = pickerContext
        if (ctx != null) {
            // A local copy of the reference, so the adapter and its fields share one list.
            val items = items
            listAdapter = PlaylistArrayAdapter(ctx, android.R.layout.simple_list_item_1, 2131362385, items)
            listAdapter.context = ctx
            listAdapter.items = items
            // source starts empty and is then replaced by a copy of items, so filtering works on a
            // snapshot taken here rather than on the live list.
            listAdapter.source = emptyList<Playlist>()
            listAdapter.filteredItems = ArrayList()
            listAdapter.filter = TitleFilter(listAdapter, 2)
            listAdapter.source = ArrayList(items)
            listAdapter.filteredItems = ArrayList()
        }
        adapter = listAdapter
        listView?.adapter = adapter
        // Mode 0 makes the watcher filter this dialog's adapter on each text change.
        searchEdit?.addTextChangedListener(PlaylistTextWatcher(this, 0))

        return rootView
    }
}
