/*
 * Shows the given playlists in a searchable dialog. The constructor turns them into ListItem rows.
 * onCreateView binds those rows to the list and wires item clicks, the search box and the add
 * button. onResume then sizes the window. The scope and callback are stored as properties so that
 * helpers such as InputDialogContinuation can read them from the dialog.
 */
package app.ui.dialogs

import app.ui.ToastHelper
import app.core3.ScreenUtils
import app.playlist2.Playlist
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.dialogs.TitleArrayAdapter as TitleDataAdapterPlaylistAddTodo
import com.at.R

class SearchableListDialog (scope: LifecycleCoroutineScope, items: ArrayList<Playlist>, callback: suspend (PlaylistEntry) -> Unit) : DialogFragment() {

    var items: ArrayList<ListItem>

    val callback = callback

    val scope = scope

    init {
        // Entries with a positive item count are marked with "p" and listed last
        val playlists = ArrayList<ListItem>()
        this.items = ArrayList()
        // Example: playlists A (0 items), B (3) and C (0) become A, C, then B tagged "p"; order
        // within each group follows the input.
        for (item in items) {
            val itemCount = item.itemCount
            val title = item.title
            val id = item.id
            if (itemCount > 0) {
                playlists.add(ListItem(title, "p", id))
            } else {
                this.items.add(ListItem(title, "", id))
            }
        }
        this.items = (this.items + playlists) as ArrayList<ListItem>
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.searchable_list_dialog, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The overlay window type is set only when drawing over other apps is allowed; otherwise
        // the window keeps its default type.
        if (Settings.canDrawOverlays(activity)) {
            dialog?.window?.setType(ToastHelper.overlayWindowType)
        }
        val listView: ListView? = view.findViewById(R.id.dialog_list)

        listView?.onItemClickListener = DialogItemClickListener(this, view)

        val arrayList: ArrayList<ListItem> = items

        if (listView != null) {
            // If the fragment has no context, the adapter becomes null.
            listView.adapter = context?.let {
                TitleDataAdapterPlaylistAddTodo(it, -1, R.id.inputSearch, arrayList)
            }
        }

        // The search box is wired only for more than seven rows; with seven or fewer its container
        // is hidden. Mode 0 makes SearchTextWatcher filter this dialog_list.
        if (items.size > 7) {
            view.findViewById<EditText>(R.id.inputSearch).addTextChangedListener(
                SearchTextWatcher(
                    view,
                    0
                )
            )
        } else {
            view.findViewById<View>(R.id.search_btn_cont).visibility = View.GONE
        }

        view.findViewById<Button>(R.id.add_btn).setOnClickListener(ClickActionHandler(this, 0))
        return view
    }

    override fun onResume() {
        super.onResume()
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        context?.let { context ->
            if (params != null) {
                // Width is the screen width minus twice dpToPx(context, 16). For example, a
                // 1080-pixel screen where that call returns 48 gives 984. Without a context, the
                // MATCH_PARENT width set above stays.
                params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 16) * 2
            }
        }
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed attributes are assigned back to the window so they take effect.
        dialog?.window?.attributes = params
    }
}
