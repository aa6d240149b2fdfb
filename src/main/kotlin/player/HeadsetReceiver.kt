package player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.at.player.PlayerService

/** Pauses when the headset is unplugged or the audio output goes away. */
class HeadsetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val unplugged = when (intent.action) {
            "android.media.AUDIO_BECOMING_NOISY" -> true
            "android.intent.action.HEADSET_PLUG" -> intent.getIntExtra("state", 1) == 0 && !isInitialStickyBroadcast
            else -> false
        }
        // During a Cast session the phone is silent: the device plays on.
        if (unplugged && app.core2.CastHelper.castSession == null) PlayerService.pauseIfPlaying()
    }
}
