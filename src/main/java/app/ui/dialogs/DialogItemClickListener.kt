/*
 * Handles a row tap in one of three list dialogs, chosen by kind: 0 for SearchableListDialog, 1
 * for ListDialogFragment and any other value for SearchDialogFragment. Each branch reads the
 * tapped row's ListItem from a list view found inside the stored view, hands it to that dialog's
 * callback and dismisses the dialog. The fragment must match the kind or its cast throws.
 */
package app.ui.dialogs

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.dialogs.ListItem as TitleData

class DialogItemClickListener(
    val view: View,
    val fragment: DialogFragment,
    val kind: Int
) : AdapterView.OnItemClickListener {

    /**
     * Shortcut constructor that fixes kind 0 for a SearchableListDialog.
     */
    constructor(fragment: SearchableListDialog, view: View) : this(view, fragment, 0)

    override fun onItemClick(
        parent: AdapterView<*>?,
        v: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            0 -> {
                val f = fragment as SearchableListDialog
                // The row is read and the callback run on Dispatchers.IO, while the dismiss below
                // runs at once on the calling thread, so the dialog may close before the callback
                // finishes.
                f.scope.launch(Dispatchers.IO) {
                    val listView = view.findViewById<ListView>(R.id.dialog_list)
                    // A missing dialog_list view skips the callback silently.
                    if (listView != null) {
                        val item = listView.getItemAtPosition(position) as TitleData
                        // "p" marks an entry whose id is a track id rather than a playlist id
                        if (item.data.isNotEmpty() && item.data == "p") {
                            // For a "p" row, trackId fills the track slot and playlistId is -1;
                            // for any other row, the same trackId value fills the playlist slot
                            // and the track slot is -1.
                            f.callback(PlaylistEntry(item.title, "", -1L, item.trackId))
                        } else {
                            f.callback(PlaylistEntry(item.title, "", item.trackId, -1L))
                        }
                    }
                }
                f.dialog?.dismiss()
            }

            1 -> {
                // The shared static list is replaced rather than appended to, so the callback
                // always receives exactly one item: the tapped row.
                ListDialogFragment.selectedItems = ArrayList<TitleData>()
                val listView = view.findViewById<ListView>(R.id.listview1)
                ListDialogFragment.selectedItems.add(listView.getItemAtPosition(position) as TitleData)
                // selectedItem is optional; when it is null the selection is stored but nobody is
                // notified.
                ListDialogFragment.selectedItem?.invoke(ListDialogFragment.selectedItems)
                (fragment as ListDialogFragment).dialog?.dismiss()
            }

            else -> {
                val arraylist = ArrayList<TitleData>()
                val listView = view.findViewById<ListView>(R.id.dialog_list_special)
                arraylist.add(listView.getItemAtPosition(position) as TitleData)
                SearchDialogFragment.listener?.let { f -> f(arraylist) }
                // The listener is cleared after one use, so later taps report nothing until a new
                // listener is set.
                SearchDialogFragment.listener = null
                (fragment as SearchDialogFragment).dialog?.dismiss()
            }
        }
    }
}
