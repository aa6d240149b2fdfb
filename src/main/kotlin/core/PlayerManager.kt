package core

import android.content.Intent
import com.at.BaseApplication

/** What the settings screen asks of the player: whether it plays, and pausing it. */
object PlayerManager {
    /** Whether the player is playing; the playback service keeps it up to date. */
    @JvmStatic
    @Volatile
    var isPlaying = false

    /** Pauses playback through the playback service's pause action (the one the widget sends). */
    @JvmStatic
    fun pause() {
        val context = BaseApplication.appContext ?: return
        context.startService(Intent(ACTION_PAUSE).setClassName(context, PLAYER_SERVICE))
    }

    const val ACTION_PAUSE = "com.atpc.widgets.pause"
    const val PLAYER_SERVICE = "com.at.player.PlayerService"
}
