// Stands for Compose graphics' AndroidPaint as StyledTextPaint uses it: `b` the platform Paint, `c`
// its shader, `g` blend mode, `l` style, `k` stroke join, `j` stroke cap.
package B4

import android.graphics.Paint
import android.graphics.Shader

class e_2(@JvmField val b: Any) {
    @JvmField var c: Shader? = null

    fun g(blendMode: Int) {}

    fun l(style: Int) {
        (b as Paint).style = if (style == 1) Paint.Style.STROKE else Paint.Style.FILL
    }

    fun k(join: Int) {
        (b as Paint).strokeJoin = Paint.Join.values()[join]
    }

    fun j(cap: Int) {
        (b as Paint).strokeCap = Paint.Cap.values()[cap]
    }
}
