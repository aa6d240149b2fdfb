package app.cutter

import app.core3.FileUtils
import app.playlist.assertReadable
import android.app.Application
import android.content.Intent
import android.media.AudioTrack
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.at.MainActivity
import com.at.R
import com.at.components.cutter.MediaEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast
import track.resolve.Track
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The file menu's edit opens the cutter on a WAV file, which shows its waveform with the
 * whole 2 s clip selected (under 15 s), and save writes the selection (as WAV: there is no MP3
 * encoder) and makes it the ringtone; a dragged marker moves the selection. A file type the cutter cannot read gets an error.
 * SetRingtoneAction sets a default sound.
 */
@RunWith(RobolectricTestRunner::class)
class RingtoneCutterTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    /** Opens [file] as the file menu's edit does, in the activity that takes the intent. */
    private fun openInCutter(file: File): MediaEditActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val track = Track("1", "", "Artist", "Song", "", 0L, "", 0, "")
        track.path = file.absolutePath
        main.openMediaEditor(track)
        val intent = shadowOf(main).nextStartedActivity
        // From SDK 34 an intent reaches a component that is not exported only when it names the app.
        assertEquals(app.packageName, intent.component!!.packageName)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(MediaEditActivity::class.java.name, target)
        cutterScreen = Robolectric.buildActivity(MediaEditActivity::class.java, intent).setup()
        return cutterScreen.get()
    }

    private lateinit var cutterScreen: org.robolectric.android.controller.ActivityController<MediaEditActivity>

    @Test
    fun aWavFileIsShownSelectedWholeAndSavedAsTheRingtone() {
        val file = File(app.cacheDir, "My song.wav")
        writeWav(file, 2)
        val cutter = openInCutter(file)
        val info = cutter.findViewById<TextView>(R.id.cutter_info)
        waitFor { info.text.startsWith("WAV") }
        // 16000 samples are 16 frames of 1024: the selection is all of them.
        assertEquals("WAV, 8000 Hz, 128 kbps, 2.05 seconds", info.text.toString())
        assertEquals(0, cutter.startPos)
        assertEquals(16, cutter.endPos)
        assertEquals("2.05", cutter.endTimeEdit!!.text.toString())
        // The waveform draws: one column a frame, and a label each second of the song, none past its end.
        val labels = mutableListOf<String>()
        cutter.waveformView!!.draw(object : android.graphics.Canvas(android.graphics.Bitmap.createBitmap(64, 32, android.graphics.Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: android.graphics.Paint) { labels += text }
        })
        assertEquals(listOf("0", "1", "2"), labels)
        assertEquals(16, cutter.waveformView!!.zoomHeights!![0].size)

        // A time typed past the end stays at the end, and its field shows that once left.
        cutter.endTimeEdit!!.requestFocus()
        cutter.endTimeEdit!!.setText("3")
        cutter.startTimeEdit!!.requestFocus()
        cutter.startTimeEdit!!.setText("0.5")
        assertEquals(cutter.formatTime(16), cutter.endTimeEdit!!.text.toString())
        // Typed times move the selection: 0.5 s to 1.5 s are frames 4 to 12.
        cutter.endTimeEdit!!.requestFocus()
        cutter.endTimeEdit!!.setText("1.5")
        cutter.startTimeEdit!!.requestFocus()
        cutter.startTimeEdit!!.setText("0.5")
        assertEquals(4, cutter.startPos)
        assertEquals(12, cutter.endPos)
        // The start marker dragged 2 px to the right, the start field still focused, moves the start to frame 6;
        // the end marker then dragged 2 px to the left moves the end to frame 10, and the start stays.
        fun touchStart(action: Int, x: Float) = cutter.startMarker!!.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, 0f, 0))
        touchStart(android.view.MotionEvent.ACTION_DOWN, 20f)
        touchStart(android.view.MotionEvent.ACTION_MOVE, 22f)
        touchStart(android.view.MotionEvent.ACTION_UP, 22f)
        fun touch(action: Int, x: Float) = cutter.endMarker!!.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, 0f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 20f)
        touch(android.view.MotionEvent.ACTION_MOVE, 18f)
        touch(android.view.MotionEvent.ACTION_UP, 18f)
        assertEquals(10, cutter.endPos)
        assertEquals(6, cutter.startPos)
        // The phone turned, and the system's dark theme switched, the screen stays as it is, its selection too.
        cutterScreen.configurationChange(android.content.res.Configuration(cutter.resources.configuration).apply {
            orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE; screenWidthDp = 800; screenHeightDp = 400
            uiMode = uiMode xor android.content.res.Configuration.UI_MODE_NIGHT_MASK })
        assertTrue(cutterScreen.get() === cutter && cutter.startPos == 6 && cutter.endPos == 10)
        // Dragged after the end field had the focus, the end moves to frame 8, and that field shows it.
        cutter.endTimeEdit!!.requestFocus()
        touch(android.view.MotionEvent.ACTION_DOWN, 20f)
        touch(android.view.MotionEvent.ACTION_MOVE, 19f)
        touch(android.view.MotionEvent.ACTION_MOVE, 18f)
        touch(android.view.MotionEvent.ACTION_UP, 18f)
        cutter.startTimeEdit!!.requestFocus()
        cutter.startTimeEdit!!.setText("0.5")
        assertEquals(cutter.formatTime(8), cutter.endTimeEdit!!.text.toString())
        // Wider than its view, the waveform scrolls under a finger, the markers with it, up to the song's end.
        val waveform = cutter.waveformView!!
        waveform.layout(0, 0, 10, 32)
        fun drag(action: Int, x: Float) = waveform.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, 0f, 0))
        drag(android.view.MotionEvent.ACTION_DOWN, 20f)
        drag(android.view.MotionEvent.ACTION_MOVE, 16f)
        assertEquals(4, cutter.offset)
        assertEquals((cutter.startPos - 4).toFloat(), cutter.startMarker!!.translationX)
        drag(android.view.MotionEvent.ACTION_MOVE, 0f)
        assertEquals(6, cutter.offset)

        cutter.findViewById<android.view.View>(R.id.cutter_save).performClick()
        // Save leaves the field being typed in, which then shows the time saved (0.5 s is in frame 4).
        assertEquals(cutter.formatTime(4), cutter.startTimeEdit!!.text.toString())
        waitFor { RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null }
        val saved = File(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)!!.path!!)
        assertEquals("My song.wav", saved.name)
        assertEquals(File(FileUtils.tempDir.value as String).canonicalPath, saved.parentFile!!.canonicalPath)
        assertEquals(44L + 4 * 1024 * 2, saved.length())
        waitFor { ShadowToast.getTextOfLatestToast() == cutter.getString(R.string.cutter_ringtone_saved) }
    }

    /** Robolectric's AudioTrack keeps no static samples, so its play() refuses; this one takes them. */
    @Implements(AudioTrack::class)
    class StaticAudioTrack : ShadowAudioTrack() {
        @Implementation
        protected fun native_write_short(data: ShortArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int = size
    }

    @Test
    @Config(shadows = [StaticAudioTrack::class])
    fun saveStopsThePreviewAndPlayStartsItAgain() {
        val file = File(app.cacheDir, "Preview.wav")
        writeWav(file, 2)
        val cutter = openInCutter(file)
        waitFor { cutter.findViewById<TextView>(R.id.cutter_info).text.startsWith("WAV") }
        val play = cutter.findViewById<TextView>(R.id.cutter_play)
        play.performClick()
        assertEquals(cutter.getString(R.string.cutter_stop), play.text.toString())
        cutter.findViewById<android.view.View>(R.id.cutter_save).performClick()
        assertEquals(cutter.getString(R.string.cutter_play), play.text.toString())
        waitFor { RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE) != null }
        play.performClick()
        assertEquals(cutter.getString(R.string.cutter_stop), play.text.toString())
        // A start typed past the song's end stays at its end (frame 16), as a dragged one does.
        cutter.startTimeEdit!!.requestFocus()
        cutter.startTimeEdit!!.setText("100")
        assertEquals(16, cutter.startPos)
        // Play leaves that field, which then shows the time played from.
        play.performClick()
        assertEquals(cutter.formatTime(16), cutter.startTimeEdit!!.text.toString())
        // An end left with no time (a lone ".", as after emptying it at once) moves nothing: the field shows the end again once left.
        cutter.endTimeEdit!!.requestFocus()
        cutter.endTimeEdit!!.setText(".")
        play.performClick()
        assertEquals(cutter.formatTime(cutter.endPos), cutter.endTimeEdit!!.text.toString())
    }

    @Test
    fun backWhileTheFileLoadsLeavesTheCutter() {
        val file = File(app.cacheDir, "Loading.wav")
        writeWav(file, 2)
        val cutter = openInCutter(file)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(cutter.isFinishing)
    }

    @Test
    fun aFileTypeTheCutterCannotReadGetsAnError() {
        val file = File(app.cacheDir, "notes.TXT").apply { writeText("not audio") }
        openInCutter(file)
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        val error = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.cutter_cannot_open) + " txt", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Its one button reads on the dialog's dark ground.
        assertReadable(error.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
    }

    private fun writeWav(file: File, seconds: Int) {
        val rate = 8000
        val dataSize = rate * 2 * seconds
        DataOutputStream(FileOutputStream(file)).use { out ->
            out.writeBytes("RIFF"); out.writeInt(Integer.reverseBytes(36 + dataSize))
            out.writeBytes("WAVEfmt "); out.writeInt(Integer.reverseBytes(16))
            out.writeShort(java.lang.Short.reverseBytes(1).toInt()); out.writeShort(java.lang.Short.reverseBytes(1).toInt())
            out.writeInt(Integer.reverseBytes(rate)); out.writeInt(Integer.reverseBytes(rate * 2))
            out.writeShort(java.lang.Short.reverseBytes(2).toInt()); out.writeShort(java.lang.Short.reverseBytes(16).toInt())
            out.writeBytes("data"); out.writeInt(Integer.reverseBytes(dataSize))
            out.write(ByteArray(dataSize))
        }
    }
}
