package app.core3

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view; it takes no room. */
fun View.hide() {
    visibility = View.GONE
}
