package app.ui

import android.content.Context
import android.widget.Toast

/** Toasts. */
object ToastHelper {
    /** Shows [text]; [length] 0 is short, anything else long. */
    @JvmStatic
    fun showToastText(context: Context?, length: Int, text: String?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context, text, if (length == 0) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }

    /** Shows [text] briefly. */
    @JvmStatic
    fun show(context: Context?, text: String?) = showToastText(context, 0, text)
}
