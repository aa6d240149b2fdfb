package app.media

import com.at.player.PlayerService

/** The player's notification. */
object MediaNotification {
    /** Draws the player's notification again. */
    @JvmStatic
    fun refreshNotification() {
        PlayerService.instance?.updateNotification(true)
    }
}
