// Stands for Compose graphics' brushes, shadow and colour conversion as StyledTextPaint (Compose's
// AndroidTextPaint) reads them by their obfuscated members: `n_2` Brush, `Q_2` SolidColor (`a` its
// packed colour), `M` ShaderBrush, `N_2` Shadow (`a` colour, `b` packed offset, `c` blur radius, `d`
// none), `J_2` `G` toArgb and `q` the equality of two packed values.
package l0

import android.graphics.Shader
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

abstract class n_2

class Q_2(@JvmField val a: Long) : n_2()

abstract class M : n_2() {
    abstract fun createShader(size: Long): Shader
}

data class N_2(@JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Float) {
    companion object {
        @JvmField val d = N_2(0L, 0L, 0f)
    }
}

object J_2 {
    @JvmStatic
    fun G(color: Long): Int = Color(color.toULong()).toArgb()

    @JvmStatic
    fun q(first: Int, second: Int): Boolean = first == second
}
