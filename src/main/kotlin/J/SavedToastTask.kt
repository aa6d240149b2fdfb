package J

import app.ui.ToastHelper
import com.at.BaseApplication
import com.at.R

/** A finished save (kind 3), posted to the UI thread: tells where the file went, [length] 0 short. */
class SavedToastTask(private val path: CharSequence, private val length: Int, private val kind: Int) : Runnable {
    override fun run() {
        val context = BaseApplication.appContext ?: return
        ToastHelper.showToastText(context, length, context.getString(R.string.saved_to, path))
    }
}
