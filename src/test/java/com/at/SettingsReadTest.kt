/*
 * A Robolectric test checks that a setting clicked on the settings screen changes where the
 * add-to-playlist dialog inserts a track. It stores a one-track playlist "Mix", clicks a checkbox
 * on SettingsActivity, opens the dialog from MainActivity and picks "Mix". It expects the new
 * track stored before the old one. Playing a three-track list must still store its queue in play
 * order.
 */
package com.at

import app.core2.NowPlaying
import app.database.AppDatabase
import app.playlist.PlaylistDao
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.playlist2.Playlist
import com.at.components.options.Options
import app.ui.dialogs.ListItem
import app.ui.dialogs.SearchableListDialog
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import track.resolve.Track

/** Settings changed on the settings screen change what the app does. */
@RunWith(RobolectricTestRunner::class)
class SettingsReadTest {
    @Test
    fun addToTopPutsANewTrackFirstInThePlaylist() {
        val db = AppDatabase.open(null)
        val playlist = PlaylistDao.insertPlaylist(db, "Mix", "", PlaylistDao.TYPE_USER)
        PlaylistDao.appendTrack(db, playlist, PlaylistDao.insertTrack(db, Track(id = "old", title = "Old")))
        PlaylistDao.updateCount(db, playlist)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The test expects this one click, with no other change, to make the next add land at the
        // top.
        settings.findViewById<android.view.View>(R.id.maxStorageCheckBox).performClick()
        settings.finish()

        val activity = startMainActivity()
        activity.showAddToPlaylistDialog(Track(id = "new", title = "New"))
        ShadowLooper.idleMainLooper()
        val picker = activity.supportFragmentManager.findFragmentByTag("add_to_playlist") as SearchableListDialog
        val list = picker.dialog!!.findViewById<ListView>(R.id.dialog_list)
        // Scans the rows for the one titled "Mix"; first throws if no row has that title, failing
        // the test.
        list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as ListItem).title == "Mix" }, 0L)
        // The stored list is read only once it holds two tracks, old plus new, so the order check
        // below does not run before the add is written.
        waitFor("the new track") { PlaylistDao.loadTracks(db, playlist).size == 2 }
        assertEquals(listOf("new", "old"), PlaylistDao.loadTracks(db, playlist).map { it.id })
        // A whole list is still stored in its order: the queue of a list that plays.
        NowPlaying.play(Playlist(tracks = arrayListOf(Track(id = "a"), Track(id = "b"), Track(id = "c"))), 0, 0, 0L)
        // The queue's stored order a, b, c shows the top-insert setting does not reverse a whole
        // list that plays.
        assertEquals(listOf("a", "b", "c"), PlaylistDao.loadTracks(db, PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE)).map { it.id })
    }
}
