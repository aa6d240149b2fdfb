package app.helpers

/** The app is being closed from the "keep playing?" dialog (MainActionDispatcher 11). */
object ExitState {
    @JvmField
    var exiting = false
}
