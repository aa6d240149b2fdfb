package app.config

import android.content.Context
import config.OptionsStore

/** Saving the app's state before the process ends. */
object ConfigStore {
    @JvmStatic
    fun saveState(context: Context?) {
        if (context != null) OptionsStore.save(context)
    }
}
