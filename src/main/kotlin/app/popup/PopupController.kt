package app.popup

import com.at.MainActivity

/** A popup over the main screen; each kind of popup says how it shows itself (ActionRunnable 5). */
abstract class PopupController {
    /** Shows the popup over [activity], [animate]d or at once. */
    abstract fun show(activity: MainActivity, animate: Boolean)
}
