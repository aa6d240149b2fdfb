package app.browser

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import android.widget.EditText

/**
 * Small actions chosen by [kind]. 6: empties the search field [owner]. 18: called once per
 * "**bold**" match of a chat line, in order, it sets a bold span on the matched words in the
 * spannable [owner], which holds the same line with the asterisks removed (each earlier match
 * shifted the text by four characters).
 */
class ActionLambda(private val owner: Any, private val kind: Int) : () -> CharSequence, (MatchResult) -> CharSequence {
    private var removed = 0

    /** Runs the action; the result is the field's text afterwards (kind 6: ""). */
    override fun invoke(): CharSequence {
        when (kind) {
            6 -> (owner as EditText).setText("")
        }
        return (owner as? EditText)?.text ?: ""
    }

    override fun invoke(match: MatchResult): CharSequence {
        if (kind == 18) {
            val text = owner as Spannable
            val inner = match.groupValues.getOrElse(1) { match.value }
            val start = match.range.first - removed
            val end = start + inner.length
            if (start >= 0 && end <= text.length) {
                text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            removed += match.value.length - inner.length
        }
        return match.value
    }
}
