/*
 * Runs on a worker thread to write the selected frame range of the activity's sound file to disk
 * and make it the system default for the given ringtone type. It first writes to an MP3 path; if
 * that fails it deletes the partial file and retries as WAV, and a second failure reports the
 * error and stops. On success it dismisses the progress dialog, posts a saved-file task, then sets
 * the default ringtone and shows a toast, sending UI work back through the handler or
 * runOnUiThread.
 */
package app.cutter

import android.media.RingtoneManager
import android.net.Uri
import app.core2.ErrorReporter
import app.core3.FileUtils
import app.core3.ViewUtils
import app.ui.ToastHelper
import com.at.components.cutter.MediaEditActivity

class RingtoneSaver(
    private val ringtoneType: Int,
    private val activity: MediaEditActivity,
    private val startFrame: Int,
    private val endFrame: Int,
    private val extra: Int
) :
    Thread() {

    override fun run() {
        val act = activity
        var outPath: CharSequence = ViewUtils.makeOutputPath(
            ringtoneType,
            act.filename,
            ".mp3"
        )

        var output_mp3_file = java.io.File(outPath as String)
        FileUtils.createFileWithParents(output_mp3_file)

        try {
            if (act.soundFile != null) {
                // The third argument is a frame count, not an end frame: startFrame 100 and
                // endFrame 250 write 150 frames.
                act.soundFile?.writeFile(
                    output_mp3_file,
                    startFrame,
                    endFrame - startFrame
                )
            }
        } catch (e: Exception) {
            if (output_mp3_file.exists()) {
                output_mp3_file.delete()
            }
            ErrorReporter.logException(e)
            outPath = ViewUtils.makeOutputPath(
                ringtoneType,
                act.filename,
                ".wav"
            )

            // An empty WAV path leaves nowhere to write, so action 5 reports the error and the
            // save stops before a second write is tried.
            if (outPath.length == 0) {
                act.handler?.post(
                    UiUpdateTask(act, 5)
                )
                return
            }

            output_mp3_file = java.io.File(outPath as String)

            try {
                if (act.soundFile != null) {
                    act.soundFile?.writeWavFile(
                        output_mp3_file,
                        startFrame,
                        endFrame - startFrame
                    )
                }
            } catch (ie: Exception) {
                act.progressDialog?.dismiss()
                if (output_mp3_file.exists()) {
                    output_mp3_file.delete()
                }
                act.infoContent = ie.toString()
                act.runOnUiThread(
                    UiUpdateTask(act, 6)
                )
                val message: CharSequence
                // Only the exact message "No space left on device" selects the storage-full text;
                // any other failure gets the general error text.
                message =
                    if (ie.message != null && ie.message == "No space left on device") {
                        // The device storage is full.
                        act.resources.getText(2131887170)
                    } else {
                        act.resources.getText(2131887721)
                    }
                val runnable =
                    G5.SaveErrorTask(
                        act,
                        ie,
                        message, 5
                    )
                act.handler?.post(runnable)
                return
            }

        }
        act.progressDialog?.dismiss()
        act.handler?.post(J.SavedToastTask(outPath, extra, 3))
        val selectedUri = Uri.fromFile(output_mp3_file)
        try {
            // Setting the default ringtone can throw, for example without permission to write
            // system settings; the error is logged and a failure toast shown instead of ending the
            // thread with an exception.
            RingtoneManager.setActualDefaultRingtoneUri(
                act,
                ringtoneType,
                selectedUri
            )
            ToastHelper.show(
                act,
                2131887401,
                1
            )
        } catch (e: Exception) {
            ErrorReporter.logException(e)
            ToastHelper.showFailureToast()
        }
    }
}
