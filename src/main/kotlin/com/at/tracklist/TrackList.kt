package com.at.tracklist

/** A track list's state as `app.core2.delayedResume` reads it: [settings] holds whether its header was shown. */
class TrackList {
    @JvmField
    val settings = Settings()

    class Settings {
        /** The list's header was already shown once. */
        @JvmField
        var hasHeader = false
    }
}
