// Stands for an unidentified library's track-update handler (DispatchRunnable kind 15).
package handlers

import tracks.TrackUpdate

interface TrackHandler {
    fun handle(update: TrackUpdate)
}
