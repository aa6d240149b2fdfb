package app.ui.dialogs

import app.core2.SettingsCallback
import com.at.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ListView
import androidx.fragment.app.DialogFragment

class ListDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic var items = ArrayList<ListItem>()
        @JvmStatic var selectedItem: SettingsCallback? = null
        @JvmStatic var selectedItems = ArrayList<ListItem>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogView = inflater.inflate(R.layout.app_dialog_list, container, false)
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }

        dialogView.findViewById<ListView>(R.id.listview1)?.setOnItemClickListener(DialogItemClickListener(dialogView,this,1))
        dialogView.findViewById<ListView>(R.id.listview1)?.adapter = context?.let {
            FilterableTitleAdapter(it, 2131362385, items, false)
        }

        return dialogView
    }
}
