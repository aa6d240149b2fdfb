package app.browser

import android.widget.EditText

/** Small actions chosen by [kind]. 6: empties the search field [owner]. */
class ActionLambda(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> (owner as EditText).setText("")
        }
    }
}
