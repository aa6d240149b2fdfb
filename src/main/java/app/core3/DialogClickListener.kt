/*
 * Handles a dialog button press according to kind. For kind 0, target is taken as MainActivity and
 * the press acts on a track. Any other kind forwards target, item, extra, the dialog and which to
 * j_2.a. A cast that does not match the real type throws ClassCastException.
 */
package app.core3

import android.content.DialogInterface
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.util.MediaIndexer
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import track.resolve.Track

class DialogClickListener(val target: Any, val item: Any, val extra: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                when (which) {
                    // Button 0 resolves a media Uri for the item track. Unless that gives
                    // Uri.EMPTY, it launches SetRingtoneAction on IO in the activity's
                    // lifecycleScope, so the work is cancelled when the activity is destroyed.
                    0 -> {
                        val track = item as Track

                        // The pair's second element must be a Uri for this cast to succeed.
                        val url = MediaIndexer.resolveMediaUri(activity, track, 4).second as Uri
                        if (url != Uri.EMPTY) {
                            activity.lifecycleScope.launch(Dispatchers.IO, block = SetRingtoneAction(activity, 4, url))
                        }
                    }
                    // Button 1 uses extra, not item, as the track. Any other which value does
                    // nothing.
                    1 -> UrlHelper.handleTrackChoice(activity, extra as Track)
                }
            }
            else -> com.onesignal.inAppMessages.internal.j_2.a(
                target as com.onesignal.inAppMessages.internal.j_2,
                item as com.onesignal.inAppMessages.internal.a_2,
                extra as List<*>,
                dialog,
                which
            )
        }
    }
}
