package app.core3

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Focuses [field] and opens the keyboard for it, unless its screen has closed since; kind 0 first asks for the focus again. */
class FocusRunnable(private val field: EditText, private val kind: Int) : Runnable {
    override fun run() {
        if (!field.isShown) return
        if (kind == 0 && !field.requestFocus()) return
        val imm = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }
}
