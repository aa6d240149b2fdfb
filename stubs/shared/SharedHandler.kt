// Stands for a merged media3 class; TargetHolder builds kind 15, the synchronous MediaCodec
// adapter factory, and passes it as a definition key elsewhere.
package shared

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter

class SharedHandler(val flag: Byte, val kind: Int) {
    fun createAdapter(config: MediaCodecAdapter.Configuration): MediaCodecAdapter =
        SynchronousMediaCodecAdapter.Factory().createAdapter(config)
}
