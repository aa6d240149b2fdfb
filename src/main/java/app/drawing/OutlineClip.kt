/*
 * Holds the outline and clip settings for a layer renderer and pushes them to it. updateShape
 * stores a new offset, size and corner radius, marks the state dirty and calls updateOutline.
 * updateOutline then gives the renderer a path outline, a rounded-rectangle outline, or no
 * outline, and sets its clip to match. createShape builds a Compose outline from the same fields
 * and caches it until updateShape clears the cache. draw records content through the renderer with
 * tracking switched on. Afterwards it drops one reference from the previously current object and
 * from each child set aside before recording, and releaseLayers spreads releases through tracked
 * objects whose count has reached zero.
 */
package app.drawing

import android.graphics.Outline
import android.graphics.RectF
import android.os.Build
import app.data.AppUtils
import app.util.CommonUtils
import callbacks.LayerCallback
import drawscope.DrawDefaults
import androidx.compose.ui.geometry.Rect as Bounds
import geometry.FloatBits
import geometry.PackedPoint as OffsetMath
import geometry.RoundedBounds
import geometry.SizeMath
import androidx.compose.ui.graphics.Outline as OutlineShape
import androidx.compose.ui.graphics.Outline.Generic as PathOutlineShape
import androidx.compose.ui.graphics.Outline.Rectangle as RectOutlineShape
import androidx.compose.ui.graphics.Outline.Rounded as RoundOutlineShape
import androidx.compose.ui.graphics.AndroidPath as ShapePath
import kotlin.jvm.internal.Lambda
import app.keyframes.PaintAttributes
import sets.PackedSet
import sets.SetDefaults
import tracking.ChildTracker
import androidx.compose.ui.unit.LayoutDirection as Direction
import androidx.compose.ui.unit.Density as ScreenDensity

class OutlineClip(val renderer: LayerImpl) {

    var outline: Outline? = null
    var cornerRadius = 0.0f

    /**
     * Returned as is by createShape until updateShape sets it back to null.
     */
    var cachedShape: OutlineShape? = null
    /**
     * When non-null, updateOutline builds a path outline and createShape returns a generic path
     * shape instead of a rectangle.
     */
    var outlinePath: ShapePath? = null
    var clipPath: ShapePath? = null
    var clipEnabled: Boolean = false
    /**
     * True when the platform outline cannot do the clipping: a non-convex path on SDK 28 or lower,
     * or an outline whose canClip is false.
     */
    var needsClip = false
    var outlineSize: Long = 0L

    // 9205357640488583168L packs two NaN halves and marks a size that was not given
    var sizeOverride: Long = 9205357640488583168L
    /**
     * Packed top-left corner of the outline, read through OffsetMath.x and OffsetMath.y.
     */
    var offset = 0L

    /**
     * Created on first use and reused as the target for path bounds.
     */
    var bounds: RectF? = null

    var density: ScreenDensity = DrawDefaults.DENSITY
    var layoutDirection: Direction = Direction.Ltr

    var drawBlock: Lambda<Unit> =
            DrawAction.EMPTY_ACTION

    /**
     * Passed to renderer.record together with this object.
     */
    val invalidateAction = LayerCallback(this, 13)

    var paintLayer: PaintAttributes? = null
    val tracker = ChildTracker()
    var lastSize: Long = 9205357640488583168L
    /**
     * updateOutline does its work only while this is true, and it always sets it back to false.
     */
    var dirty = true
    var isAttached = false
    /**
     * releaseLayers goes ahead only when this has dropped to zero.
     */
    var refCount = 0

    var savedOffset = 0L

    /**
     * Returns at once unless the object is attached and has no references left. Otherwise it
     * removes one reference from the current tracked object and from each child in the set,
     * releases each of them in turn, clears both, and then releases the renderer.
     */
    fun releaseLayers() {
        if (!isAttached || refCount != 0) return
        val tracker = this.tracker
        val current = tracker.current as OutlineClip?
        if (current != null) {
            current.refCount--
            current.releaseLayers()
            tracker.current = null
        }
        val children = tracker.children as PackedSet?
        if (children != null) {
            val elements = children.elements
            val metadata = children.metadata
            // The last metadata word is not scanned, so with 3 metadata words lastGroup is 1 and
            // groups 0 and 1 are visited.
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]

                    // a metadata byte below 0x80 marks a filled slot; groups hold 8 slots
                    if (
                        (
                            ((word.inv() shl 7) and word)
                            and -0x7f7f7f7f7f7f7f80L
                        ) != -9187201950435737472L
                    ) {
                        // Gives 8 slots for every group before the last one and 7 for the last
                        // one. With lastGroup 1, group 0 gives (-1).inv() = 0, which shifts to 0,
                        // so 8 slots; group 1 gives (0).inv() = -1, which shifts to 1, so 7 slots.
                        val slots = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slots) {
                            if ((0xffL and word) < 128L) {
                                // Each group covers 8 entries, so slot 3 of group 2 is element 19.
                                val child = elements[(group shl 3) + slot] as OutlineClip
                                child.refCount--
                                child.releaseLayers()
                            }
                            // Moves the next slot's metadata byte into the low 8 bits.
                            word = word shr 8
                        }
                        if (slots != 8)
                            break
                    }
                    if (group == lastGroup)
                        break

                    group++
                }
            }
            children.clear()
        }
        renderer.release()
    }

    /**
     * Rebuilds when the offset, size or radius changed, and also whenever a path outline is set,
     * so calling this always drops an existing path. The rebuild clears the cached shape and the
     * path, resets needsClip and marks the state dirty before reapplying.
     */
    fun updateShape(newOffset: Long, newSize: Long, newRadius: Float) {
        if (!OffsetMath.same(offset, newOffset) ||
            !SizeMath.same(sizeOverride, newSize) ||
            cornerRadius != newRadius ||
            outlinePath != null
        ) {
            cachedShape = null
            outlinePath = null
            dirty = true
            needsClip = false
            offset = newOffset
            sizeOverride = newSize
            cornerRadius = newRadius

            updateOutline()
        }
    }

    /**
     * An outline is applied only when clipping is on or the renderer has positive elevation.
     * Otherwise the clip is switched off and the outline removed.
     */
    fun updateOutline() {
        if (dirty) {
            if (clipEnabled || renderer.getElevation() > 0f) {
                val shapePath = outlinePath
                if (shapePath != null) {
                    val rect = bounds ?: RectF().also {
                        bounds = it
                    }
                    val path = shapePath.internalPath
                    // Fills rect with the path's bounds, and its rounded width and height become
                    // the size passed to setOutline.
                    path.computeBounds(rect, false)

                    val sdk = Build.VERSION.SDK_INT
                    val pathOutline: Outline?
                    if (sdk <= 28 && !path.isConvex) {
                        outline?.setEmpty()
                        needsClip = true
                        pathOutline = null
                    } else {
                        pathOutline = outline ?: Outline().also { outline = it }
                        // SDK 30 and above hand the whole path to OutlinePathSetter, while older
                        // versions use setConvexPath.
                        if (sdk >= 30) {
                            OutlinePathSetter.INSTANCE.setPath(pathOutline, shapePath)
                        } else {
                            pathOutline.setConvexPath(path)
                        }

                        needsClip = !pathOutline.canClip()
                    }

                    outlinePath = shapePath
                    renderer.setOutline(pathOutline?.apply {
                        setAlpha(renderer.getAlpha())
                    }, AppUtils.packInts(Math.round(rect.width()), Math.round(rect.height())))
                    // When clipping is wanted but the outline cannot clip, the renderer's clip is
                    // switched off and the renderer is released.
                    if (needsClip && clipEnabled) {
                        renderer.setClip(false)
                        renderer.release()
                    } else {
                        renderer.setClip(clipEnabled)
                    }
                } else {
                    renderer.setClip(clipEnabled)
                    val roundRectOutline = outline ?: Outline().also {
                        outline = it
                    }
                    // The size comes from outlineSize unless sizeOverride is not the NaN marker,
                    // in which case the override wins.
                    var size = AppUtils.normalizeRange(outlineSize)
                    val topLeft = offset
                    if (sizeOverride != 9205357640488583168L) {
                        size = sizeOverride
                    }

                    // Edges are rounded to whole pixels. For example, an offset of (10.4, 20.6)
                    // and a size of 100x50 give left 10, top 21, right round(110.4) = 110 and
                    // bottom round(70.6) = 71.
                    roundRectOutline.setRoundRect(
                        Math.round(OffsetMath.x(topLeft)),
                        Math.round(OffsetMath.y(topLeft)),
                        Math.round(SizeMath.width(size) + OffsetMath.x(topLeft)),
                        Math.round(SizeMath.height(size) + OffsetMath.y(
                            topLeft
                        )),
                        cornerRadius
                    )
                    roundRectOutline.setAlpha(renderer.getAlpha())
                    val width = Math.round(SizeMath.width(size))
                    // height in the low 32 bits, width in the high 32 bits
                    renderer.setOutline(
                        roundRectOutline,
                        (Math.round(SizeMath.height(size)).toLong() and 0xffffffffL) or (width.toLong() shl 32)
                    )
                }
            } else {
                renderer.setClip(false)
                renderer.setOutline(null, 0L)
            }
        }
        dirty = false
    }

    /**
     * Builds the shape once per state and caches it. A path gives a generic outline, a radius
     * above zero gives a rounded rectangle, and a radius of zero or less gives a plain rectangle.
     */
    fun createShape(): OutlineShape {
        cachedShape?.let { cachedState ->
            return cachedState
        }

        val shape: OutlineShape
        val shapePath = outlinePath
        if (shapePath != null) {
            shape = PathOutlineShape(shapePath)
            cachedShape = shape
            return shape
        } else {
            var size = AppUtils.normalizeRange(outlineSize)
            val topLeft = offset
            if (sizeOverride != 9205357640488583168L) {
                size = sizeOverride
            }

            val left = OffsetMath.x(topLeft)
            val top = OffsetMath.y(topLeft)
            val right = SizeMath.width(size) + left
            val bottom = SizeMath.height(size) + top

            val radius = cornerRadius
            if (radius > 0f) {
                // The same packed radius is passed for all four corners, so every corner is
                // rounded equally on both axes.
                val corner = CommonUtils.packFloatPair(radius, radius)

                val cornerRadius = CommonUtils.packFloatPair(
                    FloatBits.first(corner),
                    FloatBits.second(corner)
                )
                shape = RoundOutlineShape(
                    RoundedBounds(
                        left, top, right, bottom,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius
                    )
                )
            } else {
                shape = RectOutlineShape(
                    Bounds(left, top, right, bottom)
                )
            }

            cachedShape = shape

            return shape
        }
    }

    fun draw() {
        // Keeps the object that was current before recording, so it can be released once recording
        // finishes.
        tracker.previous = tracker.current as OutlineClip?

        val children = tracker.children as PackedSet?
        if (children != null && children.isNotEmpty()) {
            // Children from the last pass are moved aside into previousChildren, which is created
            // the first time it is needed, before recording starts.
            val previousChildren = tracker.previousChildren as PackedSet?
                ?: let {
                    SetDefaults.DEFAULT_CAPACITY
                    val created = PackedSet()
                    tracker.previousChildren = created
                    created
                }
            previousChildren.addAll(children)
            children.clear()
        }
        // Tracking is on only while the renderer records.
        tracker.tracking = true
        renderer.record(density, layoutDirection, this, invalidateAction)
        tracker.tracking = false

        // The object that was current before recording loses one reference and is released if that
        // was its last one.
        val previous = tracker.previous as OutlineClip?
        if (previous != null) {
            previous.refCount--
            previous.releaseLayers()
        }

        // Every child moved aside before recording loses one reference and may be released, and
        // then the set is emptied.
        val stale = tracker.previousChildren as PackedSet?

        if (stale != null && stale.isNotEmpty()) {
            val elements = stale.elements
            val metadata = stale.metadata
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var word = metadata[group]

                    // a metadata byte below 0x80 marks a filled slot; groups hold 8 slots
                    if (
                        (
                            ((word.inv() shl 7) and word)
                            and -0x7f7f7f7f7f7f7f80L
                        ) != -9187201950435737472L
                    ) {
                        val slots = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slots) {
                            if ((0xffL and word) < 128L) {
                                val child = elements[(group shl 3) + slot] as OutlineClip
                                child.refCount--
                                child.releaseLayers()
                            }
                            word = word shr 8
                        }
                        if (slots != 8)
                            break
                    }
                    if (group == lastGroup)
                        break

                    group++
                }
            }
            stale.clear()
        }
    }

    init {
        // The renderer starts with clipping off.
        renderer.setClip(false)
    }

    companion object {
        init {
            LayerMode.DEFAULT
            LayerMode.DEFAULT
        }
    }
}
