package app.core2

import billing.BillingManager
import com.at.tracklist.TrackList
import java.util.Objects
import kotlinx.coroutines.delay

/**
 * Marks the list's header as shown once and, unless the user is premium,
 * waits a moment before going on.
 */
suspend fun delayedResume(playerState: TrackList) {
    val state = playerState
    val headerShown = state.settings.hasHeader
    Objects.toString(state)

    if (!BillingManager.isPremium()) {
        val settings = state.settings
        if (!settings.hasHeader) {
            settings.hasHeader = true
            val delayMs = if (AppFlags.skipDelays) 1L else 1000L
            delay(delayMs)
        }
    }
}
