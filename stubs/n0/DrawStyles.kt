// Stands for Compose's DrawStyle kinds as StyledTextPaint reads them: `e_2` DrawStyle, `g_2.a`
// Fill, `h_2` Stroke (`a` width, `b` miter, `c` cap, `d` join).
package n0

abstract class e_2

class g_2 private constructor() : e_2() {
    companion object {
        @JvmField val a = g_2()
    }
}

class h_2(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Int, @JvmField val d: Int) : e_2()
