package app.config

import android.content.Context
import config.OptionsStore

/** Saving the app's state before the process ends. */
object ConfigStore {
    @JvmStatic
    fun saveState(context: Context?) {
        // The place in the song too, as a pause keeps it.
        com.at.player.PlayerService.playerController?.keepPlace()
        if (context != null) OptionsStore.save(context)
    }
}
