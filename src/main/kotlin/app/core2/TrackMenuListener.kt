package app.core2

import android.content.DialogInterface
import com.at.MainActivity

/** The track menu (kind 0) was closed: the player screen is drawn again. */
class TrackMenuListener(val activity: MainActivity, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        MainActivity.refreshPlayerState(activity)
    }
}
