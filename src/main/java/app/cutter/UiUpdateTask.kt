/*
 * Runs one UI update on MediaEditActivity, chosen by an integer action code, and is posted to the
 * main thread by the worker threads. Codes 0 and 1 reveal the start and end markers, 2 redraws, 3
 * and any unknown code show infoContent, 5 reports a load error, and 4 sets up the waveform after
 * a file loads.
 */
package app.cutter

import com.at.components.cutter.MediaEditActivity
import com.at.components.cutter.WaveformView

class UiUpdateTask(
    private val activity: MediaEditActivity,
    private val action: Int
) : Runnable {

    override fun run() {
        val editor = activity
        when (action) {
            3 -> editor.infoText?.apply {
                text = editor.infoContent
            }

            // Resets scroll and drag state, places the selection from 0 to 15 seconds clamped to
            // the waveform length, then builds the caption.
            4 -> {
                editor.waveformView?.setSoundFile(editor.soundFile)

                val density: Float = editor.density
                editor.waveformView?.apply {
                    zoomHeights = null
                    this.density = density
                    textPaint.textSize = 12 * density
                    invalidate()
                }


                // maxPos is the waveform's pixel length at the current zoom level, and stays 0
                // when there is no waveform view.
                var frames = 0

                editor.waveformView?.let {
                    frames = it.zoomLengths!![it.zoomLevel]
                }
                editor.maxPos = frames

                editor.lastDisplayedStartPos = -1
                editor.lastDisplayedEndPos = -1
                editor.touchDragging = false

                editor.offset = 0
                editor.offsetGoal = 0
                editor.flingVelocity = 0
                val waveform: WaveformView = editor.waveformView!!
                editor.startPos = waveform.secondsToPixels(0.0)

                // For example, if 15 seconds maps to 1200 pixels but maxPos is 900, endPos is
                // clamped to 900.
                editor.endPos = editor.waveformView!!.secondsToPixels(15.0)

                if (editor.endPos > editor.maxPos)
                    editor.endPos = editor.maxPos

                var fileType = ""
                // Typed as Any so both the empty-string defaults and the numeric values from the
                // sound file fit the caption template.
                var sampleRate: Any = ""
                var bitrate: Any = ""
                editor.soundFile?.let {
                    fileType = it.fileType ?: ""
                    sampleRate = it.sampleRate
                    bitrate = it.avgBitrateKbps
                }
                val displaytime = editor.formatTime(editor.maxPos)
                editor.caption = "$fileType, $sampleRate Hz, $bitrate kbps, $displaytime " +
                        editor.resources.getString(2131887390)

                editor.infoText?.apply {
                    text = editor.caption
                }
                editor.updateDisplay()
            }

            5 -> editor.reportError(
                Exception(),
                editor.resources.getText(2131886456)
            )

            0 -> {
                editor.startVisible = true
                editor.startMarker!!.apply {
                    alpha = 1.0f
                }
            }

            1 -> {
                editor.endVisible = true
                editor.endMarker!!.apply {
                    alpha = 1.0f
                }
            }

            2 -> {
                editor.updateDisplay()
            }

            else -> editor.infoText?.apply {
                text = editor.infoContent
            }
        }
    }
}
