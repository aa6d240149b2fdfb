package watchers

import android.text.Editable
import android.text.TextWatcher

/** After each edit: [onQuery] gets the new text, then [afterEdit] runs (the clear icon toggle). */
class TextChangeWatcher(
    private val onQuery: (String) -> Unit,
    private val afterEdit: () -> Any?
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        onQuery(s?.toString() ?: "")
        afterEdit()
    }
}
