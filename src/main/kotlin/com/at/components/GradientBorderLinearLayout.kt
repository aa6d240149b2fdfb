/*
 * Draws a vertical LinearLayout with a rounded, gradient-coloured border over its children.
 * onSizeChanged rebuilds the gradient to fit the new size, and dispatchDraw strokes the border
 * after the children are drawn.
 */
package com.at.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A vertical LinearLayout drawn as a card with a rounded gradient border (the song cards of the
 * chat answers).
 */
class GradientBorderLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val density = context.resources.displayMetrics.density
    /**
     * Sizes are in dp: at density 3 the stroke is 6 px and the corner radius 36 px.
     */
    private val borderWidth = 2f * density
    private val radius = 12f * density
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    init {
        orientation = VERTICAL
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs diagonally from the top-left to the bottom-right corner in pixels, so
        // it is rebuilt whenever the size changes.
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), 0xFFFF4081.toInt(), 0xFF448AFF.toInt(), Shader.TileMode.CLAMP)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The border is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas)
        // A stroke is centred on its path, so the rect is inset by half the width. A 6 px stroke
        // is inset 3 px, which keeps it from being clipped at the edges.
        val half = borderWidth / 2
        rect.set(half, half, width - half, height - half)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
