package com.at.components.cutter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.decode.SoundFile

/**
 * The cutter's waveform: one column per frame of the sound file (zoom level 0), the selection
 * from [selectionStart] to [selectionEnd] highlighted, scrolled by [offset] pixels, and a time
 * label every second.
 */
class WaveformView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var soundFile: SoundFile? = null

    /** The column heights of each zoom level, 0 to 1; null until computed. */
    var zoomHeights: Array<FloatArray>? = null

    /** The width in pixels of each zoom level. */
    var zoomLengths: IntArray? = null

    var zoomLevel = 0

    var density = 1f

    /** The paint of the time labels. */
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private val wavePaint = Paint().apply { color = Color.rgb(0x60, 0x90, 0xd0) }
    private val selectedPaint = Paint().apply { color = Color.rgb(0xa0, 0xd0, 0xff) }

    var selectionStart = 0
        private set
    var selectionEnd = 0
        private set
    var offset = 0
        private set

    /** Takes [file]'s frame gains as the waveform. */
    fun setSoundFile(file: SoundFile?) {
        soundFile = file
        computeHeights()
        zoomLevel = 0
    }

    /** The column heights and widths, from the sound file's frame gains. */
    private fun computeHeights() {
        val gains = soundFile?.frameGains ?: IntArray(0)
        val max = (gains.maxOrNull() ?: 0).coerceAtLeast(1)
        zoomHeights = arrayOf(FloatArray(gains.size) { gains[it].toFloat() / max })
        zoomLengths = intArrayOf(gains.size)
    }

    private val framesPerSecond: Double
        get() = soundFile?.let { it.sampleRate.toDouble() / it.samplesPerFrame } ?: 1.0

    fun secondsToPixels(seconds: Double): Int = (seconds * framesPerSecond + 0.5).toInt()

    fun pixelsToSeconds(pixels: Int): Double = pixels / framesPerSecond

    /** Pixels are frames at zoom level 0. */
    fun pixelsToFrames(pixels: Int): Int = pixels

    fun setParameters(start: Int, end: Int, offset: Int) {
        selectionStart = start
        selectionEnd = end
        this.offset = offset
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (zoomHeights == null) computeHeights()
        val heights = zoomHeights?.getOrNull(zoomLevel) ?: return
        val middle = height / 2f
        for (x in 0 until width) {
            val i = x + offset
            if (i >= heights.size) break
            val half = heights[i] * middle
            canvas.drawLine(x.toFloat(), middle - half, x.toFloat(), middle + half,
                if (i in selectionStart until selectionEnd) selectedPaint else wavePaint)
        }
        // A label each second of the song, where the time fields place that second.
        var second = pixelsToSeconds(offset).toInt()
        while (secondsToPixels(second.toDouble()).let { it - offset < width && it <= heights.size }) {
            canvas.drawText(second.toString(), (secondsToPixels(second.toDouble()) - offset).toFloat(), textPaint.textSize, textPaint)
            second++
        }
    }
}
