package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui.BaseActivity

/** The search field's keyboard action: "search" (or Enter) runs the full search for the typed text, as the search button does. */
class SearchActionListener(private val host: BaseActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val isSearch = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        if (!isSearch) return false
        val query = view.text.toString().trim()
        if (query.isEmpty()) return true
        SearchButtonListener(host, 0).onClick(view)
        return true
    }
}
