// Stand-in for ShazamKit's (not served) byte counter of the signature builder: how many samples of
// 16-bit mono PCM at the configured rate a number of bytes holds.
package audio

import com.shazam.sig.SampleRate

class Resampler(@Suppress("UNUSED_PARAMETER") config: SampleRate) {
    operator fun invoke(bytes: Int): Long = bytes / 2L
}
