// Stands for Compose UI's GraphicsLayerImpl, the internal interface of a graphics layer's platform
// backend (RenderNodeLayer implements it; OutlineClip, the GraphicsLayer, drives it). Compile-only.
package app.drawing

import android.graphics.Matrix
import android.graphics.Outline
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import blocks.Block

interface LayerImpl {
    fun getLayerType(): Int
    fun setLayerType(type: Int)
    fun getMatrix(): Matrix
    fun setPosition(left: Int, top: Int, size: Long)
    fun getCameraDistance(): Float
    fun setCameraDistance(distance: Float)
    fun getAmbientShadowColor(): Long
    fun setAmbientShadowColor(color: Long)
    fun getSpotShadowColor(): Long
    fun setSpotShadowColor(color: Long)
    fun getElevation(): Float
    fun setElevation(elevation: Float)
    fun setOutline(outline: Outline?, size: Long)
    fun getAmbientShadowAlpha(): Float
    fun getSpotShadowAlpha(): Float
    fun getCompositingStrategy(): Int
    fun record(density: Density, layoutDirection: LayoutDirection, outlineScope: OutlineClip, block: Block)
    fun getRotationZ(): Float
    fun getRotationY(): Float
    fun getTranslationZ(): Float
    fun getScaleX(): Float
    fun setScaleX(scale: Float)
    fun getScaleY(): Float
    fun setScaleY(scale: Float)
    fun release()
    fun isValid(): Boolean
    fun setClip(clip: Boolean)
    fun getAlpha(): Float
    fun setAlpha(alpha: Float)
    fun draw(canvas: Canvas)
    fun setPivot(offset: Long)
    fun resetRotationZ()
    fun resetRotationY()
    fun resetRotationX()
    fun resetTranslationY()
    fun resetTranslationX()
    fun discardDisplayList()
}
