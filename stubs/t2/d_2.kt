// Stands for media3's AsynchronousMediaCodecCallback, private to the library: the codec's callback
// run on its own thread.
package t2

import android.media.MediaCodec
import android.os.HandlerThread

class d_2(val codec: MediaCodec, val callbackThread: HandlerThread)
