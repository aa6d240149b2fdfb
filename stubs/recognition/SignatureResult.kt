// Stand-in for ShazamKit (not served): a generated signature, the milliseconds of audio it covers
// and when that audio started (matching.LoadAction is the same thing).
package recognition

import timing.SignatureOffset

class SignatureResult(
    val signature: ByteArray,
    val sampleInputMsIndex: Long,
    val startOffset: SignatureOffset
)
