// Stands for a media3 renderer that owns an event dispatcher (DispatchRunnable kind 1).
package app.dispatch2

import media.MediaLoader

class MediaRenderer {
    lateinit var mediaLoader: MediaLoader
}
