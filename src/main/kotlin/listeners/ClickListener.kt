package listeners

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.core3.ActivityUtils
import app.ui.ToastHelper
import com.at.R

/** Small click handlers chosen by [kind]. 5: the settings' version label, copied to the clipboard. */
class ClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            5 -> {
                val activity = view.context as? Activity ?: return
                ActivityUtils.handleResult(activity, activity.getString(R.string.version), (view as TextView).text.toString())
                ToastHelper.show(activity, R.string.copied, 0)
            }
        }
    }
}
