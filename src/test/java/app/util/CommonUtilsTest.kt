package app.util

import com.at.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The helpers of app/util/CommonUtils.kt that the screens call. */
@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun clearCachedMediaDeletesTheGeneratedPiecesOnly() {
        val activity = start()
        val names = listOf("intro.flac", "intro.wav", "coverart.webp", "details.txt", "keep.mp3")
        names.forEach { File(activity.filesDir, it).writeText("x") }
        clearCachedMedia(activity)
        assertFalse(File(activity.filesDir, "intro.flac").exists())
        assertFalse(File(activity.filesDir, "intro.wav").exists())
        assertFalse(File(activity.filesDir, "coverart.webp").exists())
        assertFalse(File(activity.filesDir, "details.txt").exists())
        assertTrue(File(activity.filesDir, "keep.mp3").exists())
    }

    @Test
    fun toWavFileNameIsCaseSensitive() {
        assertEquals("a.wav.wav", toWavFileName("a.flac.flac"))
        assertEquals("a.FLAC", toWavFileName("a.FLAC"))
    }
}
