package player

import com.at.player.PlayerService

/** Runs [PlayerService.updateNotification] for callers that hold a Runnable. */
class ServiceCallback(private val service: PlayerService) : Runnable {
    override fun run() {
        service.updateNotification(false)
    }
}
