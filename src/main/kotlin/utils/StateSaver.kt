package utils

import android.content.Context
import config.OptionsStore

/** Writes the playback state out when a save is pending ([pendingSince] is then not -1). */
class StateSaver {
    fun save(context: Context) {
        pendingSince = -1L
        OptionsStore.save(context)
    }

    companion object {
        @JvmField
        var pendingSince = -1L

        @JvmField
        val instance: Lazy<StateSaver> = lazy { StateSaver() }
    }
}
