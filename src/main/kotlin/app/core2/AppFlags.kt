package app.core2

/** App-wide flags. */
object AppFlags {
    /** Android refused to start a foreground service from the background; starting is not tried again. */
    @JvmField
    var backgroundStartBlocked = false

    /** Waits that only hold the user up (the first header's pause) last 1 ms instead. */
    @JvmField
    var skipDelays = false
}
