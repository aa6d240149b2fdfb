// Stands for the lambda of Compose's AndroidTextPaint that makes a shader brush's shader for a size
// (internal to the library; kind 1).
package D0

import l0.M as ShaderBrush

class M(private val brush: ShaderBrush, private val size: Long, val kind: Int) : () -> android.graphics.Shader {
    override fun invoke(): android.graphics.Shader = brush.createShader(size)
}
