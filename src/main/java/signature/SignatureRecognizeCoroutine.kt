/*
 * Creates a progressive signature generator at the configured sample rate and wraps it, with a
 * resampler for the same config, in a SignatureBuilder. Any error while constructing it or loading
 * its native libraries comes back as a failure with code 1 instead of being thrown.
 */
package signature

import audio.Resampler
import com.shazam.shazamkit.ShazamKitException
import com.shazam.shazamkit.ShazamKitResult
import com.shazam.sig.SampleRate
import com.shazam.sig.SigOptions
import com.shazam.sig.SigType
import com.shazam.sigx.SigX

internal class SignatureRecognizeCoroutine(private val config: SampleRate) {

    suspend operator fun invoke(): ShazamKitResult {
        val sigx = try {
            val sigx = SigX(SigType.PROGRESSIVE, SampleRate.fromInt(this.config.sampleRate), SigOptions.NORMAL)
            // Libraries are loaded after the generator is constructed, and only if SigX does not
            // report them loaded.
            if (!SigX.isLoaded()) {
                for (str in SigX.libToLoad) {
                    System.loadLibrary(str)
                }
            }
            sigx
        } catch (e: Throwable) {
            // Catching Throwable also covers linkage errors such as UnsatisfiedLinkError, not just
            // exceptions.
            return ShazamKitResult.Failure(ShazamKitException(1, e))
        }
        return ShazamKitResult.Success(SignatureBuilder(sigx, Resampler(this.config)))
    }
}
