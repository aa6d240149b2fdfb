package com.at.player

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.ui.dialogs.SingleChoiceDialog
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The sleep timer (SingleChoiceDialog from the player's sleep button) pauses playback at the chosen time. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    @get:Rule
    val t = PlaybackTestSupport()

    private fun openTimer(activity: MainActivity): View {
        activity.findViewById<View>(R.id.playerSleep).performClick()
        ShadowLooper.idleMainLooper()
        return (activity.supportFragmentManager.findFragmentByTag("sleep_timer") as SingleChoiceDialog).requireView()
    }

    /**
     * The test host may play the track through at once; repeated, it plays on until the timer
     * pauses it, which shows in the play-when-ready flag.
     */
    private fun playRepeated(seconds: Int): PlayerService {
        PlaybackTestSupport.writeWav(t.files[0], seconds)
        t.queue(1)
        Options.repeat = 2
        val service = t.start()
        service.play(0L, 0, true)
        ShadowLooper.idleMainLooper()
        return service
    }

    @Test
    fun theChosenTimeSetsTheTimerAndPlaybackPausesAtItsEnd() {
        val service = playRepeated(60)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity = screen.get()

        var view = openTimer(activity)
        view.findViewById<RadioButton>(R.id.RadioRandom).performClick()
        // The first choice shows the second group, labelled for it.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.timerTitle).visibility)
        assertEquals("To", view.findViewById<TextView>(R.id.RadioAudio).text.toString())
        view.findViewById<View>(R.id.confirm_btn).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, MainActivity.sleepTimerSelection)

        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES)
        assertTrue(PlayerService.playerController!!.player!!.playWhenReady)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertFalse(PlayerService.playerController!!.player!!.playWhenReady)

        // Opened again, the dialog shows the last choice; remove clears it.
        view = openTimer(activity)
        assertEquals(R.id.RadioRandom, view.findViewById<RadioGroup>(R.id.RadioTime).checkedRadioButtonId)
        view.findViewById<View>(R.id.remove_btn).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, MainActivity.sleepTimerSelection)

        // Set again, then the main screen is recreated (a new theme or language): the new screen
        // shows the choice, and remove there cancels the timer.
        service.play(0L, 0, true)
        view = openTimer(activity)
        view.findViewById<RadioButton>(R.id.RadioRandom).performClick()
        view.findViewById<View>(R.id.confirm_btn).performClick()
        activity = screen.recreate().get()
        view = openTimer(activity)
        assertEquals(R.id.RadioRandom, view.findViewById<RadioGroup>(R.id.RadioTime).checkedRadioButtonId)
        view.findViewById<View>(R.id.remove_btn).performClick()
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES)
        assertTrue(PlayerService.playerController!!.player!!.playWhenReady)
    }

    @Test
    fun aTimerCountsTheTimeThePhoneSleptWhilePaused() {
        // A song longer than the test's 26 minutes of play: no song end (and its restart, reported late under load) meets the timer.
        val service = playRepeated(1800)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun setTimer() {
            val view = openTimer(activity)
            view.findViewById<RadioButton>(R.id.RadioRandom).performClick()
            view.findViewById<View>(R.id.confirm_btn).performClick()
            ShadowLooper.idleMainLooper()
        }
        fun playing() = PlayerService.playerController!!.player!!.playWhenReady
        fun pauseAndSleep(minutes: Long) {
            service.togglePlayback(false)
            ShadowLooper.idleMainLooper()
            assertFalse(playing())
            // The handler's clock stands still while the phone sleeps; the real one goes on.
            ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(minutes))
            service.togglePlayback(false)
            ShadowLooper.idleMainLooper()
            assertTrue(playing())
        }

        // Paused and asleep past the timer's end (a night), the timer is over: the next listening plays on.
        setTimer()
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        pauseAndSleep(8 * 60)
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES)
        assertTrue(playing())

        // Asleep for a while before its end, it pauses at its end all the same.
        setTimer()
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        pauseAndSleep(5)
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertFalse(playing())
    }
}
