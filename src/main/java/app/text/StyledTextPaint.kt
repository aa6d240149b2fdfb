/*
 * Extends TextPaint with cached style state so that brush, color, draw style, shadow and
 * decoration reach the paint only when they change. The object behind asAndroidBitmap is created
 * on first use from this paint and receives shader, mode and stroke settings. A solid-color brush
 * goes through applyColor; a shader brush builds its shader once per brush and size and reuses it
 * until either changes. Each setter ignores null and compares against the last stored value before
 * touching the paint.
 */
package app.text

import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextDecoration
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import fb.z_2
import k0.c_2
import k0.f_2
import l0.J_2
import l0.M
import l0.N_2
import l0.Q_2
import l0.n_2
import n0.e_2
import n0.g_2
import n0.h_2

class StyledTextPaint(flags: Int) : TextPaint(flags) {
    private var nativePaint: B4.e_2? = null
    /**
     * Created on first read from this paint and then reused, so every setter works on one shared
     * instance.
     */
    val asAndroidBitmap: B4.e_2
        get() = nativePaint ?: B4.e_2(this).also { nativePaint = it }

    private var decoration: TextDecoration? = null

    var mode: Int = 0
        set(value) {
            if (J_2.q(value, field)) return
            asAndroidBitmap.g(value)
            field = value
        }

    private var shadow: N_2? = null

    private var brush: n_2? = null

    private var lazyShader: State<*>? = null

    private var brushColor: f_2? = null

    /**
     * A null brush clears all cached shader state and the shader itself; size is used only by the
     * shader-brush branch.
     */
    fun applyBrush(brush: n_2?, size: Long, alpha: Float) {
        var shader: Shader? = null
        when {
            brush == null -> {
                this.lazyShader = null
                this.brush = null
                this.brushColor = null
                setShader(null)
            }

            brush is Q_2 -> applyColor(z_2.S(brush.a, alpha))

            brush is M -> {
                // The shader is rebuilt only when the brush differs from the cached one, no size
                // is cached yet, or the size changed.
                if (this.brush != brush ||
                    brushColor == null
                            || !f_2.a(brushColor!!.a, size)
                ) {
                    // 9205357640488583168L packs a size whose width and height are both NaN
                    val isSpecified = size != 9205357640488583168L
                    // An unspecified size leaves the previous brush and shader cached, so the
                    // earlier shader, if any, is applied again below.
                    if (isSpecified) {
                        this.brush = brush

                        brushColor = f_2(size)

                        lazyShader = R.d_2.u(
                            D0.M(
                                brush,
                                size,
                                1
                            )
                        )
                    }
                }

                val paint = asAndroidBitmap
                // Reading the state's value yields the shader, which is set both on the object
                // behind asAndroidBitmap and on its Paint.
                shader = lazyShader?.value as Shader?
                paint.c = shader
                (paint.b as Paint).shader = shader

                TextPaintAlpha.setAlpha(this, alpha)
            }
        }
    }

    fun applyColor(color: Long) {
        // The value 16 makes this call change nothing; any other color sets the paint color and
        // drops the cached shader brush.
        if (color != 16L) {
            this.color = J_2.G(color)
            lazyShader = null
            brush = null
            brushColor = null
            setShader(null)
        }
    }

    private var drawStyle: e_2? = null

    fun setDrawStyle(drawStyle: e_2?) {
        when {
            // A null style keeps the current one, and a style equal to the stored one returns
            // without touching the paint.
            drawStyle == null -> return
            this.drawStyle != drawStyle -> {
                this.drawStyle = drawStyle
                when (drawStyle) {
                    g_2.a -> {
                        with(this) {
                            style = Paint.Style.FILL
                        }
                    }

                    is h_2 -> {
                        // Only the fill style and the stroke style type change the paint; any
                        // other style is stored but applies nothing.
                        asAndroidBitmap.l(1)
                        (asAndroidBitmap.b as Paint).strokeWidth = drawStyle.a
                        (asAndroidBitmap.b as Paint).strokeMiter = drawStyle.b
                        asAndroidBitmap.k(drawStyle.d)
                        asAndroidBitmap.j(drawStyle.c)
                        (asAndroidBitmap.b as Paint).pathEffect = null
                    }
                }
            }
        }
    }


    fun setShadow(shadow: N_2?) {
        when {
            shadow == null -> return
            this.shadow != shadow -> {
                this.shadow = shadow
                if (shadow == N_2.d) {
                    clearShadowLayer()
                } else {
                    // A zero blur radius is raised to Float.MIN_VALUE because setShadowLayer
                    // removes the shadow when the radius is 0.
                    val radius = if (shadow.c == 0.0f) Float.MIN_VALUE else shadow.c
                    setShadowLayer(
                        radius,
                        c_2.d(shadow.b),
                        c_2.e(shadow.b),
                        J_2.G(shadow.a)
                    )
                }
            }
        }
    }

    fun setDecoration(decoration: TextDecoration?) {
        when {
            decoration == null -> return
            this.decoration != decoration -> {
                this.decoration = decoration

                var newUnderlineValue = this.decoration!!.mask
                // These are bit tests: bit 1 turns on underline and bit 2 turns on strike-through.
                // For example, mask = 3 sets both, and mask = 2 sets only strike-through.
                isUnderlineText = newUnderlineValue or 1 == newUnderlineValue
                newUnderlineValue = this.decoration!!.mask
                isStrikeThruText = newUnderlineValue or 2 == newUnderlineValue
            }
        }
    }

}
