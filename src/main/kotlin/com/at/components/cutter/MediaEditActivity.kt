package com.at.components.cutter

import android.widget.EditText
import app.ui.BaseActivity

/** The ringtone cutter's screen (job 22); its editor comes with that job. */
class MediaEditActivity : BaseActivity() {
    // The members the cutter's time fields use (PlaylistTextWatcher 1); the cutter's own screen
    // brings the rest.
    @JvmField var waveformView: WaveformView? = null
    @JvmField var startTimeEdit: EditText? = null
    @JvmField var endTimeEdit: EditText? = null
    @JvmField var startPos = 0
    @JvmField var endPos = 0

    /** The selection start as the time fields set it. */
    var startPosition: Int
        get() = startPos
        set(value) { startPos = value }

    /** The selection end as the time fields set it. */
    var endPosition: Int
        get() = endPos
        set(value) { endPos = value }

    /** Shows the selection again; the cutter's screen draws it. */
    fun updateDisplay() {
        waveformView?.invalidate()
    }
}
