package state

/** How the user last left a screen. */
object NavigationState {
    /** The paywall was closed with the back key. */
    @JvmField
    var closedWithBack = false
}
