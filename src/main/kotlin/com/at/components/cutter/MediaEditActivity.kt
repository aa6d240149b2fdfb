package com.at.components.cutter

import androidx.appcompat.app.AlertDialog
import android.app.ProgressDialog
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core2.ErrorReporter
import app.cutter.RingtoneSaver
import app.cutter.SoundEditor
import app.cutter.SoundFileLoader
import app.cutter.UiUpdateTask
import app.decode.SoundFile
import app.ui.BaseActivity
import app.wrapper.ListenerHolder
import app.wrapper.TaggedHolder
import com.at.R
import java.io.File
import java.util.Locale

/**
 * The ringtone cutter, opened for an audio file (the intent's data, as the file menu's
 * edit sends it). SoundFileLoader decodes the file, UiUpdateTask draws the waveform with a first
 * selection of 0 to 15 s, the time fields move the selection, play plays it and save makes it the
 * ringtone through RingtoneSaver. Positions are waveform pixels (frames at zoom level 0).
 */
class MediaEditActivity : BaseActivity() {
    @JvmField var file: File? = null
    /** The file's name without extension: the saved ringtone's title. */
    @JvmField var filename: String = ""
    @JvmField var soundFile: SoundFile? = null
    @JvmField var player: SoundEditor? = null
    @JvmField var handler: Handler? = null
    @JvmField var progressDialog: ProgressDialog? = null
    @JvmField var infoText: TextView? = null
    /** The error text shown in [infoText]. */
    @JvmField var infoContent: CharSequence? = null
    /** "type, rate Hz, bitrate kbps, length", shown in [infoText] once the file is loaded. */
    @JvmField var caption: String = ""
    @JvmField var waveformView: WaveformView? = null
    @JvmField var startMarker: View? = null
    @JvmField var endMarker: View? = null
    @JvmField var startTimeEdit: EditText? = null
    @JvmField var endTimeEdit: EditText? = null
    @JvmField var density = 1f
    @JvmField var maxPos = 0
    @JvmField var startPos = 0
    @JvmField var endPos = 0
    @JvmField var lastDisplayedStartPos = -1
    @JvmField var lastDisplayedEndPos = -1
    @JvmField var offset = 0
    @JvmField var offsetGoal = 0
    @JvmField var flingVelocity = 0
    @JvmField var touchDragging = false
    @JvmField var startVisible = true
    @JvmField var endVisible = true
    /** False once the screen goes away: the loader then shows nothing. */
    @JvmField var loadingKeepGoing = true
    /** Set when the loader should close the screen after loading. */
    @JvmField var finishActivity = false
    private var playButton: Button? = null

    /** The selection start as the time fields set it. */
    var startPosition: Int
        get() = startPos
        set(value) { startPos = value }

    /** The selection end as the time fields set it. */
    var endPosition: Int
        get() = endPos
        set(value) { endPos = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_edit)
        // Back hands the edit back as done (BackPressCallback 1).
        onBackPressedDispatcher.addCallback(this, app.core2.BackPressCallback(this, 1))
        handler = Handler(Looper.getMainLooper())
        density = resources.displayMetrics.density
        waveformView = findViewById(R.id.cutter_waveform)
        startMarker = findViewById(R.id.cutter_start_marker)
        endMarker = findViewById(R.id.cutter_end_marker)
        startMarker?.setOnTouchListener { _, event -> dragMarker(event, true) }
        endMarker?.setOnTouchListener { _, event -> dragMarker(event, false) }
        waveformView?.setOnTouchListener { view, event -> scrollWaveform(event, view.width) }
        infoText = findViewById(R.id.cutter_info)
        startTimeEdit = findViewById(R.id.cutter_start_time)
        endTimeEdit = findViewById(R.id.cutter_end_time)
        startTimeEdit?.addTextChangedListener(app.playlist.ui.PlaylistTextWatcher(this, 1))
        endTimeEdit?.addTextChangedListener(app.playlist.ui.PlaylistTextWatcher(this, 1))
        playButton = findViewById(R.id.cutter_play)
        playButton?.setOnClickListener { onPlay() }
        findViewById<View>(R.id.cutter_save).setOnClickListener { onSave(RingtoneManager.TYPE_RINGTONE) }
        val path = intent.data?.path ?: intent.getStringExtra(EXTRA_PATH)
        if (path == null) {
            finish()
            return
        }
        file = File(path)
        filename = file!!.nameWithoutExtension
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.cutter_loading))
            // Back while the file loads leaves the cutter; the load then ends unseen (loadingKeepGoing, handler).
            setCanceledOnTouchOutside(false)
            setOnCancelListener { finish() }
            show()
        }
        SoundFileLoader(this, TaggedHolder(this, 0)).start()
    }

    override fun onDestroy() {
        loadingKeepGoing = false
        handler = null
        player?.stop()
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /** The time of [pixels] as seconds with two decimals. */
    fun formatTime(pixels: Int): String {
        val seconds = waveformView?.pixelsToSeconds(pixels) ?: 0.0
        return String.format(Locale.US, "%.2f", seconds)
    }

    /** Clamps the selection, moves the markers and the waveform to it and shows its times. */
    fun updateDisplay() {
        startPos = startPos.coerceIn(0, maxPos)
        if (endPos > maxPos) endPos = maxPos
        if (endPos < startPos) endPos = startPos
        waveformView?.setParameters(startPos, endPos, offset)
        waveformView?.invalidate()
        startMarker?.translationX = (startPos - offset).toFloat()
        endMarker?.translationX = (endPos - offset).toFloat()
        // A shown time is noted before its field is written: writing runs the fields' watcher, which calls here again.
        // A focused field is not written, and its time is forgotten, so it is written once it loses focus.
        if (startTimeEdit?.hasFocus() == true) lastDisplayedStartPos = -1
        if (endTimeEdit?.hasFocus() == true) lastDisplayedEndPos = -1
        // A field left with no time (emptied at once, or a lone "."), which its watcher could not read, is written again too.
        val showStart = (startPos != lastDisplayedStartPos || startTimeEdit?.text?.toString()?.toDoubleOrNull() == null) && startTimeEdit?.hasFocus() != true
        val showEnd = (endPos != lastDisplayedEndPos || endTimeEdit?.text?.toString()?.toDoubleOrNull() == null) && endTimeEdit?.hasFocus() != true
        if (showStart) lastDisplayedStartPos = startPos
        if (showEnd) lastDisplayedEndPos = endPos
        if (showStart) startTimeEdit?.setText(formatTime(startPos))
        if (showEnd) endTimeEdit?.setText(formatTime(endPos))
        playButton?.setText(if (player?.isPlaying == true) R.string.cutter_stop else R.string.cutter_play)
    }

    private var dragX = 0f
    private var dragPos = 0

    /** A marker follows the finger: the selection's start or end moves by the dragged pixels. */
    private fun dragMarker(event: MotionEvent, start: Boolean): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The marker takes the focus from a time field, whose watcher would read its old time back.
                (if (start) startMarker else endMarker)?.requestFocus()
                touchDragging = true
                dragX = event.rawX
                dragPos = if (start) startPos else endPos
                handler?.post(UiUpdateTask(this, if (start) 0 else 1))
            }
            MotionEvent.ACTION_MOVE -> {
                val pos = (dragPos + (event.rawX - dragX).toInt()).coerceIn(0, maxPos)
                if (start) startPos = pos else endPos = pos
                updateDisplay()
            }
            else -> touchDragging = false
        }
        return true
    }

    private var scrollX = 0f
    private var scrollOffset = 0

    /** The waveform follows the finger, within the song: [offset] is its first column shown, so a long song shows past the screen. */
    private fun scrollWaveform(event: MotionEvent, width: Int): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrollX = event.rawX
                scrollOffset = offset
            }
            MotionEvent.ACTION_MOVE -> {
                offset = (scrollOffset - (event.rawX - scrollX).toInt()).coerceIn(0, (maxPos - width).coerceAtLeast(0))
                updateDisplay()
            }
        }
        return true
    }

    /** Logs [e] and shows [message]; the screen closes with the dialog. */
    fun reportError(e: Exception, message: CharSequence) {
        ErrorReporter.logException(e)
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /** Playback reached the end of the selection. */
    fun onPlaybackEnd() {
        handler?.post(UiUpdateTask(this, 2))
    }

    /** Plays the selection, or stops it if it is playing. */
    fun onPlay() {
        val editor = player ?: return
        // A time field being typed in is left, so that it shows the time played (as a marker takes the focus).
        startMarker?.requestFocus()
        if (editor.isPlaying) {
            editor.stop()
        } else {
            editor.listener = ListenerHolder(this)
            // The song playing pauses, so that the preview is heard alone.
            com.at.player.PlayerService.pauseIfPlaying()
            editor.play(waveformView!!.pixelsToFrames(startPos), waveformView!!.pixelsToFrames(endPos))
        }
        updateDisplay()
    }

    /** Writes the selection and makes it the default sound of [ringtoneType]. */
    fun onSave(ringtoneType: Int) {
        val waveform = waveformView ?: return
        if (soundFile == null) return
        startMarker?.requestFocus()
        player?.stop()
        updateDisplay()
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.cutter_saving))
            setCancelable(false)
            show()
        }
        RingtoneSaver(ringtoneType, this, waveform.pixelsToFrames(startPos), waveform.pixelsToFrames(endPos), 0).start()
    }

    companion object {
        /** The file to open when the intent has no data. */
        const val EXTRA_PATH = "path"
    }
}
