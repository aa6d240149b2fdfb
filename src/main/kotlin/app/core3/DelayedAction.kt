package app.core3

/** A repeating action's bookkeeping. */
class DelayedAction {
    /** When it last ran, in milliseconds; -1 before it first runs. */
    @JvmField
    var timestamp: Long = 0L
}
