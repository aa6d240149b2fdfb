package app.playlist

import android.content.DialogInterface
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.database.AppDatabase
import app.playlist.reorder.PlaylistFragment
import app.ui.dialogs.ListItem
import app.ui.dialogs.SearchableListDialog
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import track.resolve.Track

/** Playlists in SQLite, adding a track to a new or an existing playlist, names. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {
    private val track = Track(id = "dQw4w9WgXcQ", artist = "Rick Astley", title = "Never Gonna Give You Up",
        thumbnail = "https://i.example/dQw4w9WgXcQ.jpg")

    private fun db() = AppDatabase.open(null)

    private fun query(sql: String, vararg args: String): List<String> =
        db().rawQuery(sql, args).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    /** Opens the add-to-playlist picker for [track] as the file menu does. */
    private fun openPicker(activity: MainActivity): SearchableListDialog {
        activity.showAddToPlaylistDialog(track)
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("add_to_playlist") as SearchableListDialog
    }

    /** Presses the picker's Add button, types [name] into the new-playlist dialog and presses its Add button. */
    private fun addToNewPlaylist(activity: MainActivity, name: String) {
        openPicker(activity).dialog!!.findViewById<Button>(R.id.add_btn).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.dialog_input)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the picker's row titled [title]. */
    private fun pick(activity: MainActivity, title: String) {
        val list = openPicker(activity).dialog!!.findViewById<ListView>(R.id.dialog_list)
        val row = (0 until list.count).first { (list.getItemAtPosition(it) as ListItem).title == title }
        list.performItemClick(null, row, 0L)
    }

    @Test
    fun aTrackGoesToANewPlaylistNamedInTheInputDialog() {
        // Among many playlists the picker's list scrolls above its New playlist button, which stays in sight.
        repeat(40) { PlaylistDao.insertPlaylist(db(), "P$it", "", PlaylistDao.TYPE_USER) }
        val activity = startMainActivity()
        // The Playlists tab is open: it shows the new playlist with its one track.
        app.tabs.TabsManager.tabLayout!!.getTabAt(2)!!.select()
        val picker = openPicker(activity)
        val root = picker.dialog!!.window!!.decorView
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        assertTrue(root.findViewById<Button>(R.id.add_btn).height > 0)
        picker.dismiss()
        addToNewPlaylist(activity, "Road trip")
        waitFor("the new playlist's entry") {
            query("select t.source from playlist p join playlist_track pt on pt.playlist_id = p.id " +
                "join track t on t.id = pt.track_id where p.name = ?", "Road trip") == listOf(track.id)
        }
        assertEquals(listOf("Never Gonna Give You Up"), query("select title from track"))
        assertEquals(listOf("https://i.example/dQw4w9WgXcQ.jpg"), query("select art from playlist where name = ?", "Road trip"))
        waitFor("the tab's new row") {
            activity.supportFragmentManager.fragments.filterIsInstance<PlaylistFragment>().firstOrNull()
                ?.adapter?.items?.any { it.name == "Road trip" && it.count == 1 } == true
        }
    }

    @Test
    fun emptyAndOverlongNamesMakeNoPlaylist() {
        val activity = startMainActivity()
        val before = query("select count(*) from playlist")
        addToNewPlaylist(activity, "x".repeat(51))
        assertEquals(activity.getString(R.string.name_too_long), ShadowToast.getTextOfLatestToast())
        addToNewPlaylist(activity, "")
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(before, query("select count(*) from playlist"))
        assertEquals(listOf<String>(), query("select id from playlist_track"))
    }

    @Test
    fun aTrackGoesToAnExistingPlaylist() {
        val activity = startMainActivity()
        val empty = PlaylistDao.insertPlaylist(db(), "Empty", "", PlaylistDao.TYPE_USER)
        val full = PlaylistDao.insertPlaylist(db(), "Full", "", PlaylistDao.TYPE_USER)
        PlaylistDao.appendTrack(db(), full, PlaylistDao.insertTrack(db(), Track(id = "first", title = "First")))
        PlaylistDao.updateCount(db(), full)

        // An empty playlist is picked by its id; a non-empty one ("p" rows) by the entry's trackId.
        pick(activity, "Empty")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Saved to Empty" }
        // Kept as the last list after the song is stored.
        waitFor("the last list") { Options.lastModifiedPlaylistId == empty }
        pick(activity, "Full")
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Added to Full" }

        assertEquals(listOf(track.id), PlaylistDao.loadTracks(db(), empty).map { it.id })
        assertEquals(listOf("first", track.id), PlaylistDao.loadTracks(db(), full).map { it.id })
        assertEquals(listOf("2"), query("select track_count from playlist where id = ?", full.toString()))
    }

    @Test
    fun aSongPutInFavoritesThroughThePickerIsOneThatTheHeartTakesOut() {
        // The stored queue, which the start-up brings back, holds the song (no earlier test's queue is in memory, as in a new process).
        app.data.PlaylistStore.save(app.playlist2.Playlist(), listOf(track))
        app.playlist2.Playlist.current = app.playlist2.Playlist()
        // Favorites renamed: it is still the heart's list.
        db().execSQL("update playlist set name = ? where id = ?", arrayOf<Any>("Loved", PlaylistDao.FAVORITES_ID))
        val activity = startMainActivity()
        waitFor("the queue brought back") { app.playlist2.Playlist.current.tracks == listOf(track) }
        pick(activity, "Loved")
        waitFor("the favourite") { PlaylistDao.loadTracks(db(), PlaylistDao.FAVORITES_ID).size == 1 }
        // The list is kept as the last one after the song is stored.
        waitFor("the last list") { Options.lastModifiedPlaylistName == "Loved" }
        waitFor("the heart on") { activity.findViewById<android.view.View>(R.id.playerFavorite).isActivated }
        activity.findViewById<android.view.View>(R.id.playerFavorite).performClick()
        waitFor("the favourite taken out") { PlaylistDao.loadTracks(db(), PlaylistDao.FAVORITES_ID).isEmpty() }
        // The menu's quick entry, now "Add to Favorites", marks it too.
        activity.findViewById<android.view.View>(R.id.playerMore).performClick()
        val entry = activity.getString(R.string.add_to) + " \u201C${Options.lastModifiedPlaylistName}\u201D"
        val rowOf = { list: android.widget.ListView -> (0 until list.adapter.count).firstOrNull { (list.adapter.getItem(it) as Pair<*, *>).first == entry } }
        // The menu, whatever dialog the start-up shows after it.
        val menuOf = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.listView?.let(rowOf) != null } }
        waitFor("the menu's quick entry") { menuOf() != null }
        val menu = menuOf()!!.listView
        val row = rowOf(menu)!!
        menu.performItemClick(menu.adapter.getView(row, null, menu), row, menu.adapter.getItemId(row))
        waitFor("the favourite again") { PlaylistDao.loadTracks(db(), PlaylistDao.FAVORITES_ID).size == 1 }
        activity.findViewById<android.view.View>(R.id.playerFavorite).performClick()
        waitFor("the favourite taken out again") { PlaylistDao.loadTracks(db(), PlaylistDao.FAVORITES_ID).isEmpty() }
    }

    @Test
    fun aDatabaseOfTheFirstVersionGetsTheSongAddressColumn() {
        // A restored backup or an earlier install has no address for a music search's song: opening it adds the column.
        val old = android.database.sqlite.SQLiteDatabase.create(null)
        old.execSQL("create table track (id integer primary key autoincrement, source text not null unique)")
        AppDatabase.get(null).onUpgrade(old, 1, 3)
        old.rawQuery("select url, edited from track", null).close()
    }

    @Test
    fun theSameSongPlayedFromAListLoadedAfreshKeepsItsStoredLyricsAndFile() {
        startMainActivity()
        val mine = PlaylistDao.insertPlaylist(db(), "Mine", "", PlaylistDao.TYPE_USER)
        PlaylistDao.saveTracks(db(), mine, listOf(Track(id = track.id, title = track.title).apply { lyrics = "Never gonna"; path = "/music/never.mp3" }))
        // Its title, not one that the tag editor stored, is the new list's.
        com.at.tracklist.MessageSender.sendTracks(listOf(Track(id = track.id, title = "${track.title} (Live)")), false, "Search", true, 0)
        waitFor("the song stored as queued") { PlaylistDao.loadTracks(db(), mine).single().title == "${track.title} (Live)" }
        val kept = PlaylistDao.loadTracks(db(), mine).single()
        assertEquals(listOf("Never gonna", "/music/never.mp3"), listOf(kept.lyrics, kept.path))
    }
}
