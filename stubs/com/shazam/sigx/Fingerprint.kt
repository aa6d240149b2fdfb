// Part of the ShazamKit stand-in (SigX and the catalog match): a landmark fingerprint. The audio is
// cut into Hann-windowed frames; in each frame the strongest bin of each frequency band is a peak
// when it is loud enough and stands above the frame's other bands; a peak is kept where its bin was
// not already a peak in the frame before (note onsets). Each kept peak is paired with the next
// peaks within MAX_DT frames: (bin, bin, frame distance) is a hash, stored with the first peak's
// frame. Two signatures match where many hashes agree at one frame distance between them.
package com.shazam.sigx

import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object Fingerprint {
    const val FRAME = 2048
    const val HOP = 1024
    private const val MAGIC = 0x53494758
    private const val FAN_OUT = 8
    private const val MAX_DT = 64
    /** Band edges in bins; at 48 kHz a bin is 23.4 Hz, so the bands span about 94 Hz to 6 kHz. */
    private val BANDS = intArrayOf(4, 8, 16, 32, 64, 128, 256)
    /** A peak needs this amplitude (of full scale) at least: silence and hiss give none. */
    private const val MIN_AMPLITUDE = 0.005

    private val window = DoubleArray(FRAME) { 0.5 - 0.5 * cos(2 * PI * it / FRAME) }

    class Landmark(val hash: Int, val frame: Int)

    class Decoded(val sampleRate: Int, val sampleCount: Int, val landmarks: List<Landmark>)

    @JvmStatic
    fun compute(samples: ShortArray, count: Int, sampleRate: Int): ByteArray {
        val peaks = ArrayList<IntArray>() // frame, bin
        var previous = IntArray(0)
        var frame = 0
        while (frame * HOP + FRAME <= count) {
            val bins = framePeaks(samples, frame * HOP)
            for (bin in bins) {
                if (previous.none { it in bin - 1..bin + 1 }) peaks.add(intArrayOf(frame, bin))
            }
            previous = bins
            frame++
        }
        val landmarks = ArrayList<Landmark>()
        for (i in peaks.indices) {
            var paired = 0
            var j = i + 1
            while (j < peaks.size && paired < FAN_OUT) {
                val dt = peaks[j][0] - peaks[i][0]
                if (dt > MAX_DT) break
                landmarks.add(Landmark((peaks[i][1] shl 20) or (peaks[j][1] shl 10) or dt, peaks[i][0]))
                paired++
                j++
            }
        }
        val buffer = ByteBuffer.allocate(16 + landmarks.size * 8)
        buffer.putInt(MAGIC).putInt(sampleRate).putInt(count).putInt(landmarks.size)
        for (l in landmarks) buffer.putInt(l.hash).putInt(l.frame)
        return buffer.array()
    }

    @JvmStatic
    fun decode(signature: ByteArray): Decoded {
        val buffer = ByteBuffer.wrap(signature)
        require(signature.size >= 16 && buffer.getInt() == MAGIC) { "Not a signature" }
        val sampleRate = buffer.getInt()
        val sampleCount = buffer.getInt()
        val size = buffer.getInt()
        require(size >= 0 && buffer.remaining() == size * 8) { "Truncated signature" }
        return Decoded(sampleRate, sampleCount, List(size) { Landmark(buffer.getInt(), buffer.getInt()) })
    }

    /**
     * How well [query] lies inside [reference]: the most hashes that agree at one frame distance
     * (two neighbouring distances counted together, as frames of a shifted recording fall up to
     * one frame apart), and that distance in frames (where the query starts in the reference).
     */
    @JvmStatic
    fun match(query: Decoded, reference: Decoded): IntArray {
        val times = HashMap<Int, MutableList<Int>>()
        for (l in reference.landmarks) times.getOrPut(l.hash) { ArrayList() }.add(l.frame)
        val offsets = HashMap<Int, Int>()
        for (l in query.landmarks) {
            times[l.hash]?.forEach { offsets.merge(it - l.frame, 1, Int::plus) }
        }
        var best = 0
        var bestOffset = 0
        for ((offset, n) in offsets) {
            val score = n + (offsets[offset + 1] ?: 0)
            if (score > best || (score == best && offset < bestOffset)) {
                best = score
                bestOffset = offset
            }
        }
        return intArrayOf(best, bestOffset)
    }

    /** The peak bins of the frame starting at [start], one at most per band. */
    private fun framePeaks(samples: ShortArray, start: Int): IntArray {
        val re = DoubleArray(FRAME) { samples[start + it] / 32768.0 * window[it] }
        val im = DoubleArray(FRAME)
        fft(re, im)
        val bandBins = IntArray(BANDS.size - 1)
        val bandAmps = DoubleArray(BANDS.size - 1)
        for (b in 0 until BANDS.size - 1) {
            for (k in BANDS[b] until BANDS[b + 1]) {
                // A full-scale sine gives FRAME / 4 through the Hann window.
                val amp = hypot(re[k], im[k]) / (FRAME / 4)
                if (amp > bandAmps[b]) {
                    bandAmps[b] = amp
                    bandBins[b] = k
                }
            }
        }
        val mean = bandAmps.average()
        return bandBins.filterIndexed { b, _ -> bandAmps[b] >= MIN_AMPLITUDE && bandAmps[b] >= mean }.toIntArray()
    }

    /** In-place radix-2 FFT. */
    private fun fft(re: DoubleArray, im: DoubleArray) {
        val n = re.size
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
                im[i] = im[j].also { im[j] = im[i] }
            }
        }
        var len = 2
        while (len <= n) {
            val angle = -2 * PI / len
            for (i in 0 until n step len) {
                for (k in 0 until len / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val ur = re[i + k]
                    val ui = im[i + k]
                    val vr = re[i + k + len / 2] * wr - im[i + k + len / 2] * wi
                    val vi = re[i + k + len / 2] * wi + im[i + k + len / 2] * wr
                    re[i + k] = ur + vr
                    im[i + k] = ui + vi
                    re[i + k + len / 2] = ur - vr
                    im[i + k + len / 2] = ui - vi
                }
            }
            len = len shl 1
        }
    }
}
