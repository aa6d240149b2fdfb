package app.pelririx

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.at.MainActivity
import com.at.R
import com.google.ai.client.generativeai.GenerativeModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Job 21: generating a song asks the model (the Gemini stand-in) for the song's details, saves
 * them (details.txt, description.txt), shows the title and progress on the generator screen,
 * keeps the result in the music folder and notifies; without the model nothing is saved and the
 * user is told.
 */
@RunWith(RobolectricTestRunner::class)
class MusicGenerationTest {
    @After
    fun tearDown() {
        GenerativeModel.responder = null
    }

    private fun generate(activity: MainActivity) {
        val job = activity.lifecycleScope.launch { generateMusic(activity, "Synthwave", "a night drive", false, false) }
        val end = System.currentTimeMillis() + 10000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(job.isCompleted)
    }

    @Test
    fun theModelsAnswerBecomesASavedSong() {
        var asked = ""
        GenerativeModel.responder = { _, prompt ->
            asked = prompt
            "title = Night Drive (Neon Mix)\ngenre = Synthwave\nprompt = retro synths, 100 bpm\ncoverArtPrompt = a car at night\n" +
                "description = A calm ride.\nkeywords = synth, night\nbpm = 100"
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        generate(activity)

        assertTrue(asked.contains("Genre Synthwave") && asked.contains("Music prompt \"a night drive\""))
        val details = File(activity.filesDir, "details.txt").readLines()
        assertEquals("title = Night Drive (Neon Mix)", details[0])
        assertEquals("prompt = retro synths, 100 bpm", details[2])
        assertEquals("genreInput = Synthwave", details[12])
        assertEquals("Night Drive", app.util.viewModel!!.details!!.title)
        assertEquals(0.9f, app.util.viewModel!!.progress)
        val saved = File(activity.getExternalFilesDir("Music"), "Night Drive")
        assertTrue(File(saved, "description.txt").readText().startsWith("Night Drive (Neon Mix)\n\nA calm ride."))
        assertFalse(app.util.musgenOpened)
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(activity.getString(R.string.local_music_ready_title),
            shadowOf(notifications).getNotification(10).extras.getString("android.title"))
    }

    @Test
    fun withoutTheModelNothingIsSavedAndTheUserIsTold() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        generate(activity)
        assertFalse(File(activity.filesDir, "details.txt").exists())
        assertEquals(activity.getString(R.string.musgen_failed), ShadowToast.getTextOfLatestToast())
    }
}
