package player

import com.at.player.PlayerService

/**
 * Told by the network receiver when the connection comes or goes. Losing it while a track that
 * needs the network plays pauses that track.
 */
class NetworkListener : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        val service = PlayerService.instance ?: return
        if (!connected && service.playing && PlayerService.currentTrack().requiresNetwork()) {
            PlayerService.pauseIfPlaying()
        }
    }
}
