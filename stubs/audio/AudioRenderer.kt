// Stands for media3's MediaCodecAudioRenderer as TargetHolder's audio-sink listener reaches it
// (its event dispatcher and that dispatcher's handler). Library internal.
package audio

import android.os.Handler

class AudioRenderer {
    lateinit var eventDispatcher: EventDispatcher

    class EventDispatcher {
        var handler: Handler? = null
    }
}
