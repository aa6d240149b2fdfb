/*
 * Builds a full-width dialog with close, help and import-all controls and returns no view once the
 * activity is gone. The hideHints flag hides the import-all and account-connection views instead
 * of wiring the import-all click. The layout is set in onResume, which runs after the dialog
 * window exists.
 */
package app.playlist.ui

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.dialogs.MainActionHandler as ImportCallback
import app.core3.ActivityUtils
import app.core3.ScreenUtils
import app.ui.ToastHelper
import com.at.MainActivity
import com.at.R

/**
 * Dialog offering the YouTube playlist import actions.
 */
class PlaylistDialogFragment(
    val mainActivity: MainActivity,
    val hideHints: Boolean,
    callback: ImportCallback?
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!ActivityUtils.isAlive(mainActivity)) return null

        val root = inflater.inflate(R.layout.fragment_playlist, container, false)

        // The title is dropped before the view is returned, while the window can still accept
        // feature requests.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // The overlay window type is used only when overlay permission has been granted.
        if (Settings.canDrawOverlays(mainActivity)) {
            dialog?.window?.setType(ToastHelper.overlayWindowType)
        }

        // All three listeners share one handler class, and the integer tells it which control was
        // tapped.
        root.findViewById<ImageButton>(R.id.image_close).setOnClickListener(ClickHandler(this, 0))

        root.findViewById<TextView>(R.id.text_help).setOnClickListener(ClickHandler(this, 1))

        val importAllButton = root.findViewById<View>(R.id.text_import_all) as TextView
        val connection = root.findViewById<View>(R.id.text_connect_youtube_account) as TextView
        if (hideHints) {
            ScreenUtils.hideViews(arrayOf(importAllButton, connection))
        } else {
            importAllButton.setOnClickListener(ClickHandler(this, 2))
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        val lp = dialog?.window?.attributes
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the width and fits its
        // content height.
        lp?.width = -1
        lp?.height = -2
        // The attributes are assigned back, because changing the fields alone does not update the
        // window.
        dialog?.window?.attributes = lp
    }
}
