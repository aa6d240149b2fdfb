package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.at.R

/**
 * The device's music in a dialog: its [TrackListFragment] lists the local tracks, and a tapped
 * one plays and closes this dialog (TrackActionHandler 0).
 */
class LocalTracksDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setTitle(R.string.allLocal)
        if (savedInstanceState == null) childFragmentManager.beginTransaction().add(R.id.container, TrackListFragment()).commit()
    }
}
