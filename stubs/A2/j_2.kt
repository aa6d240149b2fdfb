// Stands for media3's WavHeaderReader.ChunkHeader (androidx.media3.extractor.wav, private to the
// library): a RIFF chunk's id (`a`) and size (`b`); `a(input, scratch)` peeks one at the input's
// peek position and advances the peek position past it.
package A2

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput

class j_2(@JvmField val a: Int, @JvmField val b: Long) {
    companion object {
        const val SIZE_IN_BYTES = 8

        @JvmStatic
        fun a(input: ExtractorInput, scratch: ParsableByteArray): j_2 {
            input.peekFully(scratch.data, 0, SIZE_IN_BYTES)
            scratch.setPosition(0)
            val id = scratch.readInt()
            val size = scratch.readLittleEndianUnsignedInt()
            return j_2(id, size)
        }
    }
}
