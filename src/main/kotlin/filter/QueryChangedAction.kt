package filter

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.search.SuggestionProvider
import app.ui.BaseActivity

/**
 * Called with the search field's text each time it changes: the suggestion list of the current
 * source is reloaded for it. [kind] 2 is the search screen's field.
 */
class QueryChangedAction(
    private val list: RecyclerView,
    private val host: BaseActivity,
    private val field: EditText,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(query: String) {
        if (!field.isAttachedToWindow && list.adapter == null) return
        SuggestionProvider.showSuggestions(host, SuggestionProvider.sharedSource, query, false)
    }
}
