package app.core3

/** View helpers shared by the screens. */
object ViewUtils {
    /** The first nonzero bottom system inset seen, 0 until then. */
    @JvmField
    var lastBottomInset = 0

    /** The resolver of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun g(text: String): String = text

    /** Shows [view], or hides it (GONE). */
    @JvmStatic
    fun setVisible(view: android.view.View, visible: Boolean) {
        view.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }
}
