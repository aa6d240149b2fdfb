package com.at.player

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.core2.NowPlaying
import app.database.AppDatabase
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import app.playlist.startMainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import track.resolve.Track

/** The rules: the favourite button, and the questions before a downloaded song plays. */
@RunWith(RobolectricTestRunner::class)
class TrackRulesTest {
    @get:Rule
    val t = PlaybackTestSupport()

    private fun favourites(): List<String> =
        AppDatabase.open(null).rawQuery("select t.source from playlist_track pt join track t on t.id = pt.track_id " +
            "where pt.playlist_id = ?", arrayOf(PlaylistDao.FAVORITES_ID.toString())).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) }
        }

    private fun idleUntil(what: () -> Boolean) = PlaybackTestSupport.idleUntil { what() }

    @Test
    fun theFavouriteButtonAddsTheCurrentTrackAndASecondTapTakesItOut() {
        // Like a catalogue list's track, it has a provider id beside its locator; storage goes by the locator.
        t.tracks[0].updateTrackId("a1")
        t.queue(1)
        val activity = startMainActivity()
        val favourite = activity.findViewById<android.view.View>(com.at.R.id.playerFavorite)
        favourite.performClick()
        idleUntil { favourites() == listOf("1") }
        assertEquals(listOf("1"), favourites())
        // The queue was never stored: the song is stored whole, not its id alone.
        assertEquals(t.tracks[0].title, PlaylistDao.loadTracks(AppDatabase.open(null), PlaylistDao.FAVORITES_ID).single().title)
        assertEquals(activity.getString(R.string.added_to_list_named, activity.getString(R.string.favorites)), ShadowToast.getTextOfLatestToast())
        assertTrue(favourite.isActivated)

        // A list's row played again brings a new copy of the track: the queue's storing finds it a favourite.
        NowPlaying.play(Playlist(tracks = arrayListOf(Track(id = "1", title = "Again"))), 2, 0, 0L)
        assertEquals(1, NowPlaying.currentTrack().favoriteFlag)

        // As after a restart, the queue comes back from storage; its track is still a favourite.
        NowPlaying.playlist = Playlist(tracks = PlaylistDao.loadTracks(AppDatabase.open(null), PlaylistDao.FAVORITES_ID))
        favourite.performClick()
        idleUntil { favourites().isEmpty() }
        assertEquals(emptyList<String>(), favourites())
        assertEquals(0, NowPlaying.currentTrack().favoriteFlag)
        assertFalse(favourite.isActivated)

        // The car's heart adds it again: the player's heart shows it.
        t.start()
        app.player.helpers.MediaSessionCallback().onCustomAction("CUSTOM_ACTION_FAVORITE", null)
        idleUntil { favourites() == listOf("1") && favourite.isActivated }
        assertTrue(favourite.isActivated)
    }

    @Test
    fun aDownloadedSongAsksAboutTheMissingWebViewAndAboutPlayingAllSongsAndNoPlaysTheTappedRow() {
        val song = Track(id = "dQw4w9WgXcQ", title = "Downloaded").apply { downloadState = 2 }
        val fragment = mainScreenList(t, Playlist(-1L, 0, arrayListOf(Track(id = "9bZkp7q19f0", title = "Other"), song)))
        val activity = fragment.requireActivity()

        tapRow(fragment, 1)
        ShadowLooper.idleMainLooper()
        val dialogs = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        val webView = dialogs.first { it.getButton(DialogInterface.BUTTON_POSITIVE).text == activity.getString(R.string.send_report) }
        // Its report button opens the WebView's store page (MainActionDispatcher 28).
        webView.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("market://details?id=com.google.android.webview", shadowOf(activity).nextStartedActivity.dataString)
        webView.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(Options.systemWebViewMissingDoNotAskAgain)

        val playAll = dialogs.last()
        assertEquals(activity.getString(R.string.play_all_songs), playAll.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        playAll.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { PlayerService.currentTrack().id == song.id }
        assertEquals(1, Options.playlistPosition)
        assertEquals(song.id, PlayerService.currentTrack().id)
    }
}
