/*
 * Loads the activity's file into a sound file on a worker thread and stores it, with a SoundEditor
 * for it, on the activity. A null result from the factory is reported with the file extension in
 * the message; an exception has its text shown through action 3 and a load error posted. On
 * success the waveform setup of action 4 is posted only while loadingKeepGoing is set; otherwise
 * the activity finishes if finishActivity is set.
 */
package app.cutter

import app.core2.ErrorReporter
import app.decode.SoundFileFactory
import app.wrapper.TaggedHolder
import com.at.components.cutter.MediaEditActivity
import java.util.Locale

class SoundFileLoader(
    private val activity: MediaEditActivity,
    private val listener: TaggedHolder
) :
    Thread() {

    override fun run() {
        val act = activity
        try {
            val file = act.file
            val soundFile = SoundFileFactory.create(
                file!!.absolutePath,
                listener
            )
            act.soundFile = soundFile
            if (soundFile == null) {
                act.progressDialog?.dismiss()
                // The extension is the last dot-separated token: "song.mp3" gives two tokens and
                // appends "mp3", while a name without a dot adds nothing.
                val name = act.file?.name?.lowercase(Locale.getDefault()) ?: ""
                val tokens: Array<String> =
                    name.split(".").toTypedArray()
                val message = if (tokens.size < 2) {
                    act.resources.getString(2131886456)
                } else {
                    act.resources.getString(2131886456) + " " + tokens[tokens.size - 1]
                }
                val runnable = C2.LoadErrorTask(
                    13,
                    act, message
                )
                act.handler?.post(runnable)
                return
            }
            act.player = SoundEditor(soundFile)
        } catch (e: Exception) {
            ErrorReporter.logException(e)
            act.progressDialog?.dismiss()
            act.infoContent = e.toString()

            act.runOnUiThread(
                UiUpdateTask(act, 3)
            )

            val runnable2 =
                C2.LoadErrorTask(14, act, e)
            act.handler?.post(runnable2)
            return
        }
        act.progressDialog?.dismiss()
        if (act.loadingKeepGoing) {
            act.handler?.post(
                UiUpdateTask(act, 4)
            )
        } else if (act.finishActivity) {
            act.finish()
        }
    }
}
