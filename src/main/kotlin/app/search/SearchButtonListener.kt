package app.search

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.core3.ViewUtils
import app.ui.BaseActivity
import com.at.R
import com.at.tracklist.MessageSender

/**
 * The search screen's four buttons (mode 0 to 3): 0 and 1 search for the typed text and close the
 * screen on its results, 2 shows the genre suggestions, 3 closes the search screen.
 */
class SearchButtonListener(private val host: BaseActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0, 1 -> {
                val query = host.findViewById<EditText>(R.id.search_edit_frame)?.text?.toString()?.trim().orEmpty()
                if (query.isNotEmpty()) {
                    MessageSender.send(query)
                    close(host)
                }
            }
            2 -> SuggestionProvider.showSuggestions(host, SuggestionProvider(1), "", false)
            else -> close(host)
        }
    }

    companion object {
        /** Closes the search screen, and with it the keyboard that its field opened; a load that has not answered yet no longer opens it. */
        @JvmStatic
        fun close(activity: Activity) {
            filter.QueryChangedAction.loading?.cancel()
            val screen = activity.findViewById<View>(R.id.search_screen) ?: return
            activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(screen.windowToken, 0)
            ViewUtils.hide(screen)
        }
    }
}
