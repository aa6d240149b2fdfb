package stats

/** When the playback service started and last handled an event; -1 while it does not run. */
object ServiceStats {
    @JvmField
    var startedAt = -1L

    @JvmField
    var lastEventAt = -1L
}
