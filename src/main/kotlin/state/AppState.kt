package state

/** App-wide state read by sharing: in restricted mode an online track is shared as the app's text. */
object AppState {
    @JvmField
    var restrictedMode = false
}
