package app.core2

/** App-wide flags. */
object AppFlags {
    /** Android refused to start a foreground service from the background; starting is not tried again. */
    @JvmField
    var backgroundStartBlocked = false
}
