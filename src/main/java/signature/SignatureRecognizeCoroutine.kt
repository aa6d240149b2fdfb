package signature

import audio.Resampler
import com.shazam.shazamkit.ShazamKitException
import com.shazam.sig.SampleRate
import com.shazam.sig.SigOptions
import com.shazam.sig.SigType
import com.shazam.sigx.SigX
import com.shazam.sig.SampleRate as SignatureConfig
import com.shazam.shazamkit.ShazamKitResult.Failure as SignatureGeneratorFailure
import com.shazam.shazamkit.ShazamKitResult as SignatureGeneratorResult
import com.shazam.shazamkit.ShazamKitResult.Success as SignatureGeneratorSuccess

internal class SignatureRecognizeCoroutine(private val config: SignatureConfig) {

    suspend operator fun invoke(): SignatureGeneratorResult {
        // Any Throwable here, including native library load errors, becomes a failure with code 1
        // instead of propagating.
        val sigx = try {
            val sigx = SigX(SigType.PROGRESSIVE, SampleRate.fromInt(this.config.sampleRate), SigOptions.NORMAL)
            if (!SigX.isLoaded()) {
                // Libraries load in SigX.libToLoad order, only when SigX reports them unloaded.
                for (str in SigX.libToLoad) {
                    System.loadLibrary(str)
                }
            }
            sigx
        } catch (e: Throwable) {
            return SignatureGeneratorFailure(ShazamKitException(1, e))
        }
        return SignatureGeneratorSuccess(SignatureBuilder(sigx, Resampler(this.config)))
    }
}
