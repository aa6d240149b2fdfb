/*
 * Shows an untitled dialog on a transparent background with a version line and two tappable links,
 * one opening the changelog and one handled by ClickActionHandler with action 1.
 */
package app.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.at.MainActivity
import com.at.R

class AboutDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate( R.layout.app_dialog_fragment_about, container, false)
        // With no owning activity the label falls back to an empty string, so the version line
        // then starts with a space.
        val versionStr = dialog?.ownerActivity?.getText(R.string.version) ?: ""
        rootView.findViewById<TextView>(R.id.version)?.apply { text = versionStr.toString() + " " + core.SettingsClickListener.VERSION + " \uD83D\uDE80" }
        rootView.findViewById<TextView>(R.id.changelog)?.apply {
            setOnClickListener {
                // Throws if the static MainActivity.mainActivity is null when the link is tapped.
                MainActivity.mainActivity!!.showChangeLog()
            }
        }
        rootView.findViewById<TextView>(R.id.advanced_features)?.setOnClickListener(ClickActionHandler(this, 1))
        return rootView
    }
}
