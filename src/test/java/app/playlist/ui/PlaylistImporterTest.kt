/*
 * Checks the playlist import against a local server whose answers depend on the playlistId and
 * pageToken in each request path. Each test starts the main screen, builds a PlaylistImporter for
 * the chosen playlists, lets a second of looper time pass so the progress dialog shows, then calls
 * requestNextPage. The assertions then read the toasts, the dialog's state, the requested paths
 * and the playlist, playlist_track and track rows.
 */
package app.playlist.ui

import android.app.ProgressDialog
import app.database.AppDatabase
import app.playlist.LocalPages
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.playlist2.Playlist
import app.ui.dialogs.MainActionHandler
import com.at.BaseApplication
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The chosen playlists' tracks read page by page (served locally), with the progress dialog of RunnableDispatcher 2. */
@RunWith(RobolectricTestRunner::class)
class PlaylistImporterTest {

    @get:Rule
    val pages = LocalPages(routeFetchClient = true) { request ->
        val path = request.path!!
        // The branches are tried in order, so the page-N2 branch must stay above the plain PL1
        // one. The second page's path also contains playlistId=PL1, and without that order it
        // would get the first page again with the N2 token once more.
        return@LocalPages when {
            path.contains("playlistId=PL1") && path.contains("pageToken=N2") ->
                MockResponse().setBody(items("c"))
            path.contains("playlistId=PL1") ->
                MockResponse().setBody(items("a", "b", next = "N2"))
            path.contains("playlistId=PL2") -> MockResponse().setBody(items("d"))
            // The connection closes without a response here, so the importer meets a failed
            // request rather than an HTTP status; GONE matches no branch and gets the 404.
            path.contains("playlistId=DOWN") -> MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST)
            else -> MockResponse().setResponseCode(404)
        }
    }

    /**
     * Builds one page of JSON; items("a", "b", next = "N2") gives nextPageToken "N2" and two items
     * whose videoIds are "a" and "b", titled "Song a" and "Song b". The empty default marks the
     * last page.
     */
    private fun items(vararg ids: String, next: String = "") =
        "{\"nextPageToken\":\"$next\",\"items\":[" + ids.joinToString(",") { "{\"snippet\":{\"title\":\"Song $it\",\"resourceId\":{\"videoId\":\"$it\"}}}" } + "]}"

    private fun playlist(youtubeId: String, name: String) = Playlist().also { it.youtubeId = youtubeId; it.name = name }

    /**
     * Returns the first column of every result row as text, in cursor order.
     */
    private fun query(sql: String, vararg args: String): List<String> =
        AppDatabase.open(null).rawQuery(sql, args).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    @Test
    fun aSlowImportShowsTheProgressDialogThenStoresEveryPlaylistsTracks() {
        val activity = startMainActivity()
        // Chill was imported before, and its page is open: the import writes its tracks anew, and the page shows them.
        val db = AppDatabase.open(null)
        // Stored under the same youtube id PL1 that the import reads, so the import writes its
        // tracks into this row rather than a new one.
        val chill = app.playlist.PlaylistDao.insertPlaylist(db, playlist("PL1", "Chill"))
        app.playlist.PlaylistDao.saveTracks(db, chill, listOf(track.resolve.Track(id = "x", title = "Old song")))
        val page = com.at.tracklist.MainFragment.forPlaylist(chill)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor("the page's old song") { page.adapter.itemCount == 1 }
        val importer = PlaylistImporter(activity, arrayListOf(playlist("PL1", "Chill"), playlist("PL2", "Run")), "tok",
            MainActionHandler(activity, 2))

        // Still working after a second: the indeterminate dialog that the user cannot cancel.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.isIndeterminate)

        importer.requestNextPage()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Playlist saved" && query("select id from playlist where youtube_id = ?", "PL2").isNotEmpty() }
        assertFalse(dialog.isShowing)
        // Three requests in all: PL1's first page, PL1's page N2, then PL2's only page.
        assertEquals(3, pages.paths.size)
        assertTrue(pages.paths[1].endsWith("&pageToken=N2"))
        val id = query("select id from playlist where youtube_id = ?", "PL1").single()
        // Ordering by pt.id gives insertion order, so "c" from the second page comes after "a" and
        // "b" from the first.
        assertEquals(listOf("a", "b", "c"), query("select t.source from playlist_track pt join track t on t.id = pt.track_id " +
            "where pt.playlist_id = ? order by pt.id", id))
        assertEquals(chill.toString(), id)
        assertEquals(listOf("3"), query("select track_count from playlist where id = ?", id))
        waitFor("the page's new songs") { page.adapter.playlist.tracks.map { it.id } == listOf("a", "b", "c") }
    }

    @Test
    fun aMissingPlaylistOrNoAnswerEndsTheImportWithItsError() {
        val activity = startMainActivity()
        val importer = PlaylistImporter(activity, arrayListOf(playlist("GONE", "Old")), "tok", MainActionHandler(activity, 2))
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        importer.requestNextPage()
        waitFor("the error") { ShadowToast.showedToast("Google service error 404") }
        waitFor("the dialog closed") { !dialog.isShowing }
        assertTrue(query("select id from playlist where youtube_id = ?", "GONE").isEmpty())
        /** The error stays the last word: no parser message about the empty page follows it. */
        fun lastToastStays(text: String) {
            // The sleep and idle let any toast posted after the error reach the looper before the
            // latest one is read.
            Thread.sleep(500)
            ShadowLooper.idleMainLooper()
            assertEquals(text, ShadowToast.getTextOfLatestToast())
        }
        lastToastStays("Google service error 404")

        // A request that gets no answer says so.
        PlaylistImporter(activity, arrayListOf(playlist("DOWN", "Away")), "tok", MainActionHandler(activity, 2)).requestNextPage()
        waitFor("the failure") { ShadowToast.showedToast(activity.getString(com.at.R.string.request_error)) }
        lastToastStays(activity.getString(com.at.R.string.request_error))
    }
}
