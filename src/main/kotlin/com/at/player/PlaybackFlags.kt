package com.at.player

object PlaybackFlags {
    /** Whether the service plays. */
    @JvmField
    var playing = false
}
