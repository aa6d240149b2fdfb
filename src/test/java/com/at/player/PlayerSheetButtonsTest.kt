package com.at.player

import android.view.View
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import app.playlist.startMainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The player sheet's buttons run their MainActivityClickListener kinds. */
@RunWith(RobolectricTestRunner::class)
class PlayerSheetButtonsTest {
    @get:Rule
    val t = PlaybackTestSupport(600)

    /** A picked speed stays for the process; the later tests' players play at the usual one. */
    @org.junit.After
    fun speedBack() { app.core2.PlayerController.speed = 1f }

    @Test
    fun thePlayButtonStartsTheCurrentTrackOnceAndATapWithNothingToPlayLetsTheNextOneTry() {
        val activity = startMainActivity()
        val button = activity.findViewById<View>(R.id.playPauseImage)
        // No player service yet: nothing starts, and the button stays usable.
        button.performClick()

        t.queue(2)
        Options.playlistPosition = 1
        t.start()
        button.performClick()
        PlaybackTestSupport.idleUntil { PlayerService.playerController?.isPlaying() == true }
        assertTrue(PlayerService.playerController!!.isPlaying())
        assertEquals(t.tracks[1], PlayerService.playerController!!.track)
    }

    @Test
    fun theSpeedButtonsPickPlaysFasterAndTheSessionsPositionMovesAtThatSpeed() {
        val activity = startMainActivity()
        t.queue(1)
        val service = t.start()
        // Picked before anything has played, the speed is that of the song then played.
        activity.findViewById<View>(R.id.playerSpeed).performClick()
        val picker = Robolectric.buildActivity(com.at.ui.dialogs.PlaybackSpeedPicker::class.java, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity).setup().get()
        // It follows the app's theme, not the phone's day or night.
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, picker.delegate.localNightMode)
        val choices = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        choices.performItemClick(null, choices.adapter.count - 1, 0L)
        ShadowLooper.idleMainLooper()
        service.play(0L, 0, true)
        PlaybackTestSupport.idleUntil { PlayerService.playerController?.isPlaying() == true }
        assertEquals(2f, PlayerService.playerController!!.player!!.playbackParameters.speed)
        assertEquals(2f, service.mediaSession!!.controller.playbackState.playbackSpeed)
    }

    @Test
    fun openTrackShowsThePlayingTrackInAListAndLeavesTheQueuePlaying() {
        val activity = startMainActivity()
        t.queue(2)
        Options.playlistPosition = 1
        t.start()
        activity.findViewById<View>(R.id.playPauseImage).performClick()
        PlaybackTestSupport.idleUntil { PlayerService.playerController?.isPlaying() == true }
        activity.findViewById<View>(R.id.playerOpenTrack).performClick()
        fun shown() = (MainActivity.getSelectedPage()?.state() as? com.at.tracklist.MainFragment)?.list?.adapter as? com.at.tracklist.TrackListAdapter
        PlaybackTestSupport.idleUntil { shown() != null }
        assertEquals(listOf(t.tracks[1]), shown()!!.playlist.tracks)
        assertEquals(2, app.core2.NowPlaying.queue.tracks.size)
        assertEquals(t.tracks[1], PlayerService.playerController!!.track)
    }

    @Test
    fun theMiniPlayerOpensTheSheetHideClosesItAndCloseTakesItAway() {
        val activity = startMainActivity()
        // The start-up's last step (ActivityTask 4) may come while the sheet is still settling open.
        var synced = false
        activity.sheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(sheet: View, state: Int) {}
            override fun onSlide(sheet: View, offset: Float) {
                if (!synced && activity.slideOffset == 1f) { synced = true; app.core2.ActivityTask(activity, 4).run() }
            }
        })
        activity.miniPlayer!!.performClick()
        PlaybackTestSupport.idleUntil { activity.sheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.sheetBehavior!!.state)
        // The open player's mini player has no Close, which is for the closed bar.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.miniClose).visibility)
        activity.findViewById<View>(R.id.playerCollapse).performClick()
        PlaybackTestSupport.idleUntil { activity.sheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.sheetBehavior!!.state)
        // Its close, back on the closed bar, takes the bar away, until a queue is played.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.miniClose).visibility)
        activity.findViewById<View>(R.id.miniClose).performClick()
        assertEquals(0, activity.sheetBehavior!!.peekHeight)
        app.core2.NowPlaying.play(app.playlist2.Playlist().apply { tracks.add(t.tracks[0]) }, 0, 0, 0L)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.sheetBehavior!!.peekHeight > 0 && activity.miniPlayer!!.visibility == View.VISIBLE)
    }

    @Test
    fun repeatCyclesOffOneAllAndShuffleSaysTheStateItLeaves() {
        // The stored mode shows from the start.
        Options.repeat = 1
        val activity = startMainActivity()
        val repeat = activity.findViewById<View>(R.id.playerRepeat)
        assertTrue(repeat.isActivated)
        // The button's colour shows it.
        fun drawn() = androidx.core.view.ViewCompat.getBackgroundTintList(repeat)?.getColorForState(repeat.drawableState, 0)
        val on = drawn()
        Options.repeat = 0
        // Each tap names the mode that PlayerService.nextTrack then plays: 1 the whole queue, 2 one track.
        // The button names repeating one track.
        val seen = (1..3).map { repeat.performClick(); Triple(Options.repeat, ShadowToast.getTextOfLatestToast(), (repeat as android.widget.Button).text) }
        val (once, all) = activity.getString(R.string.repeat_one) to activity.getString(R.string.repeat)
        assertEquals(listOf(Triple(1, activity.getString(R.string.repeat_on), all), Triple(2, once, once), Triple(0, activity.getString(R.string.repeat_off), all)), seen.map { Triple(it.first, it.second, it.third.toString()) })
        assertNotEquals(on, drawn())

        Options.shuffle = false
        activity.findViewById<View>(R.id.playerShuffle).performClick()
        assertTrue(Options.shuffle)
        assertEquals(activity.getString(R.string.shuffle_on), ShadowToast.getTextOfLatestToast())
    }
}
