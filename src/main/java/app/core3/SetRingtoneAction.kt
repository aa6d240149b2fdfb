/*
 * When invoked as a suspend function, sets the system default ringtone of the given type to the
 * given URI and confirms with a toast. Any exception, such as a missing settings-write permission,
 * is reported and a generic error is shown.
 */
package app.core3

import android.media.RingtoneManager
import android.net.Uri
import app.core2.ErrorReporter
import app.ui.ToastHelper
import com.at.R
import kotlinx.coroutines.CoroutineScope

class SetRingtoneAction(private val activity: androidx.appcompat.app.AppCompatActivity, private val ringtoneType: Int, private val ringtoneUri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            RingtoneManager.setActualDefaultRingtoneUri(activity, ringtoneType, ringtoneUri)
            ToastHelper.showToast(activity, R.string.saved, 1)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            ToastHelper.showError()
        }
    }
}
