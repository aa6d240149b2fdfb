/*
 * Feeds audio into a progressive signature generator and, once enough samples have arrived,
 * returns the signature, its length in milliseconds and the offset of the first chunk fed. feed
 * and reset are synchronized and share startOffset and a sample counter, and buildSignature
 * suspends on that counter.
 */
package signature

import audio.Resampler
import com.shazam.sigx.SigX
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import recognition.SignatureResult
import timing.SignatureOffset

internal class SignatureBuilder(val sigX: SigX, private val resampler: Resampler) {

    /**
     * Set by the first feed after construction or reset. A real offset of 0 is overwritten by the
     * next feed.
     */
    var startOffset: Long = 0L
    private val sampleCount = MutableStateFlow(0L)

    suspend fun buildSignature(endOfStreamOffset: Long): SignatureResult {
        // Wait until enough audio has been fed past the requested offset
        sampleCount.first { it > endOfStreamOffset }

        return try {
            SignatureResult(
                sigX.signature,
                (sigX.sampleSeconds * 1000).toLong(),
                SignatureOffset(startOffset)
            )
        } catch (e: Exception) {
            // Any failure reading the signature gives an empty signature with zero duration
            // instead of throwing.
            SignatureResult(ByteArray(0), 0L, SignatureOffset(startOffset))
        }
    }

    @Synchronized
    fun reset() {
        // Errors from the generator's reset are swallowed, so the offset and counter are still
        // cleared.
        try {
            sigX.reset()
        } catch (_: Exception) {
        }
        startOffset = 0L
        sampleCount.value = 0L
    }

    @Synchronized
    fun feed(offset: Long, data: ByteArray, bytesRead: Int) {
        if (startOffset == 0L) {
            startOffset = offset
        }
        // Half the byte count is passed as the sample count, so 4096 bytes give 2048, which means
        // two bytes per sample.
        sigX.flow(data, bytesRead / 2)
        // Adds the resampler's conversion of the byte count; changing the value wakes any
        // buildSignature waiting on the counter.
        sampleCount.value += resampler(bytesRead)
    }

    protected fun finalize() {
        sigX.close()
    }
}
