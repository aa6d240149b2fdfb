// Stands for Compose's AndroidTextPaint alpha setter (internal to the library): a NaN alpha keeps the
// paint's own, otherwise it becomes the paint's alpha.
package app.text

import android.graphics.Paint

object TextPaintAlpha {
    @JvmStatic
    fun setAlpha(paint: Paint, alpha: Float) {
        if (alpha.isNaN()) return
        paint.alpha = Math.round(alpha.coerceIn(0f, 1f) * 255)
    }
}
