// Stand-in for ShazamKit (not served): a session that matches a stream of audio. The 16-bit mono
// PCM fed to matchStream is cut into windows of WINDOW_SECONDS; each full window is signed and
// matched against the catalog, and its answer is published on titleData.
package streaming

import com.shazam.shazamkit.ShazamKitResult
import com.shazam.sig.SampleRate
import com.shazam.sig.SigOptions
import com.shazam.sig.SigType
import com.shazam.sigx.SigX
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import matching.Catalog
import matching.RecognitionResult
import recognition.SignatureResult
import timing.SignatureOffset

class StreamingSession private constructor(private val catalog: Catalog, rate: SampleRate) {
    private val sigX = SigX(SigType.PROGRESSIVE, rate, SigOptions.NORMAL)
    private val results = MutableSharedFlow<RecognitionResult>(extraBufferCapacity = 16)
    private var windowStart = 0L
    private var closed = false

    /** The answer of each full window of audio. */
    val titleData: Flow<RecognitionResult> get() = results

    /** Feeds [size] bytes of [data], recorded at [timestamp]. */
    @Synchronized
    fun matchStream(data: ByteArray, size: Int, timestamp: Long) {
        if (closed) return
        if (sigX.sampleSeconds == 0.0) windowStart = timestamp
        sigX.flow(data, size / 2)
        if (sigX.sampleSeconds >= WINDOW_SECONDS) {
            val signature = SignatureResult(sigX.signature, (sigX.sampleSeconds * 1000).toLong(), SignatureOffset(windowStart))
            sigX.reset()
            val result = catalog.engine(signature, MIN_SCORE)
            result.timestamp = System.currentTimeMillis()
            results.tryEmit(result)
        }
    }

    @Synchronized
    fun close() {
        closed = true
        sigX.close()
    }

    companion object {
        private const val WINDOW_SECONDS = 6.0
        private const val MIN_SCORE = 15

        /** [readBufferSize] is the size in bytes of the pieces the caller reads and feeds. */
        @JvmStatic
        fun createSession(catalog: Catalog, rate: SampleRate, readBufferSize: Int): ShazamKitResult =
            ShazamKitResult.Success(StreamingSession(catalog, rate))
    }
}
