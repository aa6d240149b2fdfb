// Stands for an unidentified library's player (DispatchRunnable kinds 5 and 6).
package player

import playback.ListenerWrapper
import settings.PlayerSettings

class PlayerImpl {
    val listeners: MutableCollection<ListenerWrapper> = ArrayList()

    fun applySettings(settings: PlayerSettings) {}
}
