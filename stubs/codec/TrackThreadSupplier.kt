// Stands for media3 AsynchronousMediaCodecAdapter.Factory's callback (kind 0) and queueing (kind 1)
// thread suppliers (package-private lambdas) that TargetHolder hands to the asynchronous adapter
// factory (MultiAdapter kind 19).
package codec

import android.os.HandlerThread
import androidx.media3.common.util.Util
import com.google.common.base.Supplier

class TrackThreadSupplier(val trackType: Int, val kind: Int) : Supplier<HandlerThread> {
    override fun get(): HandlerThread {
        val type = Util.getTrackTypeString(trackType)
        return HandlerThread(if (kind == 0) "ExoPlayer:MediaCodecAsyncAdapter:$type" else "ExoPlayer:MediaCodecQueueingThread:$type")
    }
}
