// Stands for Compose UI unit's table lookup in FontScaleConverterTable (library internal): linear
// interpolation between the two table points around the value, linear through 0 below the table and
// at the last step's slope past it.
package app.math

object Interpolation {
    fun interpolate(value: Float, from: FloatArray, to: FloatArray): Float {
        val abs = kotlin.math.abs(value)
        val sign = if (value < 0) -1f else 1f
        var i = from.indexOfFirst { it >= abs }
        if (i >= 0 && from[i] == abs) return sign * to[i]
        val (x0, x1, y0, y1) = when {
            i == 0 -> listOf(0f, from[0], 0f, to[0])
            i < 0 -> { i = from.size - 1; if (i == 0) return sign * abs * to[0] / from[0]; listOf(from[i - 1], from[i], to[i - 1], to[i]) }
            else -> listOf(from[i - 1], from[i], to[i - 1], to[i])
        }
        return sign * (y0 + (abs - x0) * (y1 - y0) / (x1 - x0))
    }
}
