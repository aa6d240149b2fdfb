package app.core2

import com.at.player.PlayerService

/**
 * The playback session that outlives the main screen: while the service is playing, a new main
 * screen joins it rather than starting the saved queue again ([AppGlobals.hasSession]).
 */
object AppSession {
    @JvmStatic
    fun refresh() {
        AppGlobals.hasSession = PlayerService.instance?.playing == true
    }
}
