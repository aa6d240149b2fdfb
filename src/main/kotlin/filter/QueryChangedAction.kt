package filter

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.lifecycleScope
import app.search.LoadListCoroutine
import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Called with the search field's text each time it changes: the suggestion list of the current
 * source is reloaded for it, and only the list. [kind] 2 is the search screen's field. The search screen sets the
 * field's text itself each time it is rebuilt; a text that is already the one shown loads nothing.
 */
class QueryChangedAction(
    private val list: RecyclerView,
    private val host: BaseActivity,
    private val field: EditText,
    private val kind: Int
) : (String) -> Unit {
    init {
        shown = field.text.toString()
    }

    override fun invoke(query: String) {
        if (!field.isAttachedToWindow && list.adapter == null) return
        if (query == shown) return
        shown = query
        // Only the list is loaded again (LoadListCoroutine); the screen and its field stay as typed.
        val adapter = list.adapter ?: return
        // A load for an older text that has not answered yet does not reach the list.
        loading?.cancel()
        loading = host.lifecycleScope.launch(Dispatchers.IO) { LoadListCoroutine(query, adapter).run() }
    }

    companion object {
        /** The text the search screen's list was last loaded for. */
        private var shown = ""

        /** The load of [shown]'s list, or of the search screen (SuggestionProvider.showSuggestions). */
        internal var loading: kotlinx.coroutines.Job? = null
    }
}
