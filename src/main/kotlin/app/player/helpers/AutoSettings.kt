package app.player.helpers

/** Settings of the car and system media controls. */
object AutoSettings {
    /** The exit action only pauses instead of ending the app. */
    @JvmField
    var disableExit = false
}
