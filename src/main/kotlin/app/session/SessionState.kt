package app.session

/** The app's session. */
object SessionState {
    /** How many of the app's screens are open; -1 before the first one opens. */
    @JvmField
    var appCount = -1L
}
