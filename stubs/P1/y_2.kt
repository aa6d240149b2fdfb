// Stands for emoji2's UnprecomputeTextOnModificationSpannable (androidx.emoji2.text, private to
// the library): the spannable that emoji spans are added to.
package P1

import android.text.Spannable

class y_2(@JvmField val text: Spannable) {
    fun setSpan(what: Any, start: Int, end: Int, flags: Int) {
        text.setSpan(what, start, end, flags)
    }
}
