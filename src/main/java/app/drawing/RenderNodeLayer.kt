/*
 * Implements a drawing layer backed by a single android RenderNode: record captures a drawing
 * block into the node's display list, and draw replays it onto a hardware RecordingCanvas. Size
 * and outline size are tracked so recording covers the larger of the two on each axis. Clipping is
 * derived from whether a clip was requested and whether an outline is set. A centered pivot is
 * re-applied whenever the size changes. A process-wide flag runs a one-time pass over the node's
 * properties for the first layer only.
 */
package app.drawing

import app.lifecycle.HoverEventView

import android.graphics.Matrix
import android.graphics.Outline
import android.os.Build
import android.graphics.RecordingCanvas
import android.graphics.RenderNode

import app.data.AppUtils

import blocks.Block

import checks.Randomizer

import java.util.concurrent.atomic.AtomicBoolean

import androidx.compose.ui.graphics.nativeCanvas
import graphics.CanvasWrapper
import graphics.DrawContext
import androidx.compose.ui.graphics.Canvas as Painter
import graphics.PostAction

import geometry.PackedPoint

import owner.Owner

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import unit.SizeUtils

class RenderNodeLayer(
    name: HoverEventView,
    private val drawContext: DrawContext,
    private val layoutOwner: Owner
) : LayerImpl {
    private val renderNode = RenderNode("Compose")
    /**
     * Layer size as a packed value read through SizeUtils; it feeds pivot centering and the
     * recording bounds.
     */
    private var size: Long = 0
    /**
     * Size passed with the last outline, used only to enlarge the recording area.
     */
    private var outlineSize: Long = 0
    private var matrix: Matrix? = null
    private var hasOutline = false
    /**
     * True while the pivot should follow the center of the layer, so setPosition recenters it
     * after a resize.
     */
    private var pivotCentered = false
    private var elevation: Float = 0f
    /**
     * The clip the caller asked for, kept apart from the two applied flags below so updateClipping
     * can decide which native clip to use.
     */
    private var clipRequested = false
    private var clipToOutlineApplied = false
    private var clipToBoundsApplied = false
    private var layerType: Int = 0
    /**
     * Fixed at 3 and never reassigned, so setLayerType always tests against this same value.
     */
    private val compositingStrategy: Int = 3
    private var alpha: Float = 1.0f
    private var scaleX: Float = 1f
    private var scaleY: Float = 1f
    private var ambientShadowColor: Long = 0
    private var spotShadowColor: Long = 0
    private var cameraDistance = 8.0f

    init {
        size = 0
        outlineSize = 0
        // getAndSet is atomic, so even with concurrent construction exactly one layer ever runs
        // this block.
        if (firstInstance.getAndSet(false)) {
            // Only the first layer touches every render node property once
            renderNode.apply {
                setScaleX(getScaleX())
                setScaleY(getScaleY())
                setTranslationX(getTranslationX())
                setTranslationY(getTranslationY())
                setElevation(getElevation())
                setRotationZ(getRotationZ())
                setRotationX(getRotationX())
                setRotationY(getRotationY())
                setCameraDistance(getCameraDistance())
                setPivotX(getPivotX())
                setPivotY(getPivotY())
                setClipToOutline(getClipToOutline())
                setClipToBounds(false)
                setAlpha(getAlpha())
                hasDisplayList()
                setPosition(0, 0, 0, 0)
                offsetLeftAndRight(0)
                offsetTopAndBottom(0)
                if (Build.VERSION.SDK_INT >= 28) {
                    LoadAction.setAmbientShadowColor(this, LoadAction.getAmbientShadowColor(this))
                    LoadAction.setSpotShadowColor(this, LoadAction.getSpotShadowColor(this))
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    Api24Helper.discardDisplayList(this)
                } else {
                    Api23Helper.discardDisplayList(this)
                }
                setUseCompositingLayer(false, null)
                setHasOverlappingRendering(hasOverlappingRendering())
            }
        }
        renderNode.setClipToBounds(false)
        // Strategy 0 matches neither 1 nor 2, so a new layer starts with no compositing layer and
        // overlapping rendering enabled.
        applyCompositingStrategy(0)
        layerType = 0
        ambientShadowColor = PostAction.defaultColor()
        spotShadowColor = PostAction.defaultColor()
        cameraDistance = 8.0f
    }

    override fun getLayerType(): Int = layerType

    /**
     * A single Matrix is allocated lazily and refilled on every call, so a returned matrix is
     * overwritten by the next call and should not be kept.
     */
    override fun getMatrix(): Matrix {
        var localMatrix = matrix
        if (localMatrix == null) {
            localMatrix = Matrix()
            matrix = localMatrix
        }
        renderNode.getMatrix(localMatrix)
        return localMatrix
    }

    override fun setPosition(left: Int, top: Int, size: Long) {
        // The bounds are offset by the position; for example left 10, top 20 with size 100x50 give
        // bounds (10, 20, 110, 70).
        renderNode.setPosition(left, top, SizeUtils.getWidth(size) + left, SizeUtils.getHeight(size) + top)
        // The pivot is recentered only when the size actually changes, and only if centering is
        // active.
        if (!SizeUtils.sizeEquals(this.size, size)) {
            if (pivotCentered) {
                renderNode.setPivotX(SizeUtils.getWidth(size) / 2.0f)
                renderNode.setPivotY(SizeUtils.getHeight(size) / 2.0f)
            }
            this.size = size
        }
    }

    override fun getCameraDistance(): Float = cameraDistance

    override fun getAmbientShadowColor(): Long = ambientShadowColor

    override fun getSpotShadowColor(): Long = spotShadowColor

    override fun getElevation(): Float = elevation

    override fun setElevation(elevation: Float) {
        this.elevation = elevation
        renderNode.setElevation(elevation)
    }

    override fun setOutline(outline: Outline?, size: Long) {
        // The outline size is recorded even when the outline is null.
        this.outlineSize = size
        renderNode.setOutline(outline)
        hasOutline = outline != null
        updateClipping()
    }

    /**
     * The result depends on the flags: no requested clip means neither clip; a requested clip
     * clips to the outline when one is set and to the bounds otherwise. The node is touched only
     * when an applied flag changes.
     */
    fun updateClipping() {
        val newClipToBounds = clipRequested && !hasOutline
        val newClipToOutline = clipRequested && hasOutline
        if (newClipToBounds != clipToBoundsApplied) {
            clipToBoundsApplied = newClipToBounds
            renderNode.setClipToBounds(newClipToBounds)
        }
        if (newClipToOutline != clipToOutlineApplied) {
            clipToOutlineApplied = newClipToOutline
            renderNode.setClipToOutline(newClipToOutline)
        }
    }

    /**
     * The shadow alphas, rotation getters and Z translation here are fixed at zero regardless of
     * any reset calls.
     */
    override fun getAmbientShadowAlpha(): Float = 0.0f

    override fun getSpotShadowAlpha(): Float = 0.0f

    override fun getCompositingStrategy(): Int = compositingStrategy

    override fun record(
        density: Density,
        layoutDirection: LayoutDirection,
        outlineScope: OutlineClip,
        block: Block
    ) {
        // Each axis takes the larger of layer size and outline size; for example size 100x50 with
        // an outline size of 120x40 records a 120x50 area.
        val output = renderNode.beginRecording(
            maxOf(SizeUtils.getWidth(this.size), SizeUtils.getWidth(this.outlineSize)),
            maxOf(SizeUtils.getHeight(this.size), SizeUtils.getHeight(this.outlineSize))
        )
        // The outer finally ends recording even if restoring the previous state throws.
        try {
            val canvasInStack = drawContext.getCanvasWrapper()
            val previousCanvas = canvasInStack.getCanvas()
            // The wrapper's canvas is pointed at the recording canvas so drawing inside the block
            // is captured into the render node.
            canvasInStack.setCanvas(output)
            val drawScope: CanvasWrapper = drawContext.getCanvasWrapper()
            val layoutNode: Owner = layoutOwner
            val composeSize = AppUtils.toSize(size)
            val oldDensity = layoutNode.getDrawState().getDensity()
            val oldLayoutDirection = layoutNode.getDrawState().getLayoutDirection()
            val oldCanvas = layoutNode.getDrawState().getCanvas()
            val oldSize = layoutNode.getDrawState().getSize()
            val oldOutline = layoutNode.getDrawState().getOutlineClip()
            // The owner's draw state and the wrapper's canvas are swapped for the block's duration,
            // and the previous values are put back in the inner finally even when the block fails.
            layoutNode.getDrawState().apply {
                setDensity(density)
                setLayoutDirection(layoutDirection)
                setCanvas(drawScope)
                setSize(composeSize)
                setOutlineClip(outlineScope)
                drawScope.save()
                try {
                    block.invoke(layoutNode)
                } finally {
                    drawScope.restore()
                    layoutNode.getDrawState().apply {
                        setDensity(oldDensity)
                        setLayoutDirection(oldLayoutDirection)
                        setCanvas(oldCanvas)
                        setSize(oldSize)
                        setOutlineClip(oldOutline)
                    }
                    canvasInStack.setCanvas(previousCanvas)
                }
            }
        } finally {
            renderNode.endRecording()
        }
    }

    /**
     * Mode 1 forces an offscreen compositing layer with overlapping rendering. Mode 2 uses no
     * layer and declares no overlap. Any other value uses no layer but keeps overlap enabled.
     */
    fun applyCompositingStrategy(strategy: Int) {
        val node = renderNode
        if (PostAction.isSameMode(strategy, 1)) {
            node.setUseCompositingLayer(true, null)
            node.setHasOverlappingRendering(true)
        } else if (PostAction.isSameMode(strategy, 2)) {
            node.setUseCompositingLayer(false, null)
            node.setHasOverlappingRendering(false)
        } else {
            node.setUseCompositingLayer(false, null)
            node.setHasOverlappingRendering(true)
        }
    }

    override fun getRotationZ(): Float = 0f

    override fun getScaleX(): Float = scaleX

    override fun getScaleY(): Float = scaleY

    override fun release() {
    }

    /**
     * Holds only while the node has a display list, so discardDisplayList makes the layer invalid
     * until it is recorded again.
     */
    override fun isValid(): Boolean = renderNode.hasDisplayList()

    override fun setClip(clip: Boolean) {
        clipRequested = clip
        updateClipping()
    }

    override fun getAlpha(): Float = alpha

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
        renderNode.setAlpha(alpha)
    }

    override fun getTranslationZ(): Float = 0f

    override fun getRotationY(): Float = 0f

    override fun setAmbientShadowColor(color: Long) {
        // Below API 28 the call is ignored and the stored color stays unchanged, so the getter
        // keeps returning the previous value.
        if (Build.VERSION.SDK_INT >= 28) {
            ambientShadowColor = color
            LoadAction.setAmbientShadowColor(renderNode, PostAction.toArgb(color))
        }
    }

    override fun setSpotShadowColor(color: Long) {
        if (Build.VERSION.SDK_INT >= 28) {
            spotShadowColor = color
            LoadAction.setSpotShadowColor(renderNode, PostAction.toArgb(color))
        }
    }

    override fun setLayerType(type: Int) {
        layerType = type
        // When the type is mode 1, or the fixed strategy does not match mode 3, mode 1 is applied;
        // otherwise the type itself is passed on.
        if (!PostAction.isSameMode(type, 1) && PostAction.isSameMode(compositingStrategy, 3)) {
            applyCompositingStrategy(layerType)
        } else {
            applyCompositingStrategy(1)
        }
    }

    override fun draw(canvas: Painter) {
        // The canvas must be backed by a RecordingCanvas, which is a hardware-accelerated one; any
        // other native canvas makes the cast throw.
        val recordingCanvas = canvas.nativeCanvas as RecordingCanvas
        recordingCanvas.drawRenderNode(renderNode)
    }

    override fun setPivot(offset: Long) {
        // An unspecified offset centers the pivot, for example 50 and 25 for a 100x50 layer, and
        // keeps it centered across later resizes; an explicit offset turns that centering off.
        if (Randomizer.isUnspecified(offset)) {
            pivotCentered = true
            renderNode.setPivotX(SizeUtils.getWidth(size) / 2.0f)
            renderNode.setPivotY(SizeUtils.getHeight(size) / 2.0f)
        } else {
            pivotCentered = false
            renderNode.setPivotX(PackedPoint.x(offset))
            renderNode.setPivotY(PackedPoint.y(offset))
        }
    }

    override fun setCameraDistance(distance: Float) {
        cameraDistance = distance
        // The getter returns the distance as given, while the node receives its negation.
        renderNode.setCameraDistance(-distance)
    }

    override fun setScaleX(scale: Float) {
        scaleX = scale
        renderNode.setScaleX(scale)
    }

    override fun setScaleY(scale: Float) {
        scaleY = scale
        renderNode.setScaleY(scale)
    }

    override fun resetRotationZ() {
        renderNode.setRotationZ(0f)
    }

    override fun resetRotationY() {
        renderNode.setRotationY(0f)
    }

    override fun resetRotationX() {
        renderNode.setRotationX(0f)
    }

    override fun resetTranslationY() {
        renderNode.setTranslationY(0f)
    }

    override fun resetTranslationX() {
        renderNode.setTranslationX(0f)
    }

    override fun discardDisplayList() {
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Helper.discardDisplayList(renderNode)
        } else {
            Api23Helper.discardDisplayList(renderNode)
        }
    }

    companion object {
        private val firstInstance = AtomicBoolean(true)
    }
}
