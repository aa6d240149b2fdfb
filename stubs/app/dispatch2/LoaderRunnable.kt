// Stands for media3's merged event-dispatch lambda that DispatchRunnable kind 1 re-posts; it
// reaches no app code.
package app.dispatch2

import media.MediaLoader
import tracks.EventData

class LoaderRunnable(val loader: MediaLoader, val data: EventData, val kind: Int) : Runnable {
    override fun run() {}
}
