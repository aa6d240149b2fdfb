package com.at.player

/** A task waiting for the playback service ([PlayerService.pendingTask]). */
fun interface PendingTask {
    fun execute()
}
