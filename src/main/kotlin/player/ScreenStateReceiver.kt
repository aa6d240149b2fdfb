package player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * Screen off: the service works in the background, and with the pocket screen on (Options.pocketScreen)
 * a playing track keeps the main screen over the lock screen (any pause or this setting off clears it);
 * unlocked: a window that the lock kept out is added.
 */
class ScreenStateReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> {
                PlayerService.backgroundMode = true
                // A song held by a moment's loss of audio focus plays on after it.
                val shown = Options.pocketScreen && (PlayerService.instance?.playing == true || app.core2.PlayerController.resumeOnFocus)
                BaseApplication.mainActivity?.let { lockscreen.LockScreen.setShownWhenLocked(it, shown) }
            }
            Intent.ACTION_USER_PRESENT -> {
                PlayerService.backgroundMode = false
                // A video started while locked gets its window now (attachWindow adds none then); a
                // window that a song shrank or the mini player's Close hid stays so.
                PlayerService.instance?.attachWindow()
            }
        }
    }
}
