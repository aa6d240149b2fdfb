// Stands for an unidentified library's listener wrapper (DispatchRunnable kind 6).
package playback

import control.PlayerHolder

class ListenerWrapper(val listener: Source, val holder: PlayerHolder)
