// Stands for media3's AsynchronousMediaCodecAdapter, private to the library (MultiAdapter kind 19,
// its Factory, makes one). Only creation, configuration and release are reached from the
// app's code; the buffer methods of MediaCodecAdapter are not.
package D0

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.PersistableBundle
import android.view.Surface
import androidx.media3.decoder.CryptoInfo
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import java.nio.ByteBuffer

class X_2(
    private val codec: MediaCodec,
    private val queueingThread: HandlerThread,
    private val callback: t2.d_2,
    private val loudnessCodecController: LoudnessCodecController?,
) : MediaCodecAdapter {
    companion object {
        /** initialize: configures the codec and starts it. */
        @JvmStatic
        fun d(adapter: X_2, format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            // Unlike media3, whose initialize first hands the codec to its callback, this stub
            // never attaches the callback.
            adapter.codec.configure(format, surface, crypto, flags)
            adapter.codec.start()
        }
    }

    /**
     * Releases only the codec; media3 also shuts down its callback and queueing threads.
     */
    override fun release() = codec.release()

    /**
     * Throws here, whereas media3 returns indices that its callback queued.
     */
    override fun dequeueInputBufferIndex(): Int = throw UnsupportedOperationException()
    override fun dequeueOutputBufferIndex(bufferInfo: MediaCodec.BufferInfo): Int = throw UnsupportedOperationException()
    override fun getOutputFormat(): MediaFormat = codec.outputFormat
    override fun getInputBuffer(index: Int): ByteBuffer? = codec.getInputBuffer(index)
    override fun getOutputBuffer(index: Int): ByteBuffer? = codec.getOutputBuffer(index)
    override fun queueInputBuffer(index: Int, offset: Int, size: Int, presentationTimeUs: Long, flags: Int) = throw UnsupportedOperationException()
    override fun queueSecureInputBuffer(index: Int, offset: Int, info: CryptoInfo, presentationTimeUs: Long, flags: Int) = throw UnsupportedOperationException()
    override fun releaseOutputBuffer(index: Int, render: Boolean) = codec.releaseOutputBuffer(index, render)
    override fun releaseOutputBuffer(index: Int, renderTimeStampNs: Long) = codec.releaseOutputBuffer(index, renderTimeStampNs)
    override fun flush() = codec.flush()
    override fun setOnFrameRenderedListener(listener: MediaCodecAdapter.OnFrameRenderedListener, handler: Handler) = throw UnsupportedOperationException()
    override fun setOutputSurface(surface: Surface) = codec.setOutputSurface(surface)
    override fun detachOutputSurface() = throw UnsupportedOperationException()
    override fun setParameters(params: Bundle) = codec.setParameters(params)
    override fun setVideoScalingMode(scalingMode: Int) = codec.setVideoScalingMode(scalingMode)
    override fun needsReconfiguration(): Boolean = false
    override fun getMetrics(): PersistableBundle = codec.metrics
}
