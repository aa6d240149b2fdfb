package com.at.components.cutter

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The cutter's waveform (job 22 draws it); here only its time scale: [framesPerSecond] pixels
 * stand for a second.
 */
class WaveformView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @JvmField var framesPerSecond = 1.0

    fun secondsToPixels(seconds: Double): Int = (seconds * framesPerSecond + 0.5).toInt()
}
