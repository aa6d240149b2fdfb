package player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.at.player.PlayerService

/** Screen off: the service works in the background; unlocked: its window comes back. */
class ScreenStateReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> PlayerService.backgroundMode = true
            Intent.ACTION_USER_PRESENT -> {
                PlayerService.backgroundMode = false
                PlayerService.instance?.restoreWindow()
            }
        }
    }
}
