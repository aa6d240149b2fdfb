// Stands for the Kotlin standard library's XorWowRandom (kotlin.random.XorWowRandom), internal
// to the library: the state words and the step that AppUtils.seededRandom uses.
package cb

import kotlin.random.Random

class e_2 : Random() {
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = 0
    /** addend */
    @JvmField var h = 0

    /** One xorwow step (nextInt). */
    fun b(): Int {
        var t = c
        t = t xor (t ushr 2)
        c = d
        d = e
        e = f
        val v0 = g
        f = v0
        t = (t xor (t shl 1)) xor v0 xor (v0 shl 4)
        g = t
        h += 362437
        return t + h
    }

    override fun nextBits(bitCount: Int): Int =
        (b() ushr (32 - bitCount)) and (-bitCount shr 31)
}
