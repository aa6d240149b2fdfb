/*
 * Tests updatePlaylist on catalogue items whose id is a local server URL, checking request counts
 * along the way. Fetched tracks are stored under the playlist's youtube_id and reused until
 * PlaylistHelper.isExpired reports the copy is past its maxAge. A failed fetch leaves the playlist
 * empty and writes nothing. The last test checks how fetchTrackPage puts a page number and a query
 * into the search address.
 */
package app.playlist2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core3.Markers
import app.database.AppDatabase
import app.playlist.PlaylistDao
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import track.resolve.Track

/** The remote playlists' stored copies. */
@RunWith(RobolectricTestRunner::class)
class PlaylistHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aRemotePlaylistIsStoredThenReadFromStorageUntilItExpires() = runBlocking {
        MockWebServer().use { server ->
            val body = """{"tracks":[{"id":"11","name":"Song one","artist_name":"Band"},{"id":"12","name":"Song two","artist_name":"Band"}]}"""
            // Two equal answers are queued; the second is used only by the refetch after expiry.
            repeat(2) { server.enqueue(MockResponse().setBody(body)) }
            // The catalogue item names its own address: the track's id is the list's URL.
            val item = Track(id = server.url("/albums/7").toString(), title = "Album seven").also { it.urlId = "ALB7" }
            // A new object for each call, so later results must come from storage rather than from
            // the object.
            fun remote() = Playlist().also { it.youtubeId = "ALB7" }

            val first = remote()
            updatePlaylist(item, context, first)
            assertEquals(1, server.requestCount)
            assertEquals("end", first.state)
            assertEquals(listOf("Song one", "Song two"), first.tracks.map { it.title })
            // The stored copy is not one of the user's playlists.
            assertTrue(PlaylistDao.getPlaylists(AppDatabase.open(context)).none { it.youtubeId == "ALB7" })

            val fresh = remote()
            updatePlaylist(item, context, fresh)
            // Still one request: the second call was read from storage.
            assertEquals(1, server.requestCount)
            assertEquals(listOf("Song one", "Song two"), fresh.tracks.map { it.title })
            assertFalse(PlaylistHelper.isExpired(context, fresh))

            // Twelve hours later the copy is older than its 11 hours: it is fetched and written again.
            AppDatabase.open(context).execSQL("update playlist set modified_date = datetime('now', ?) where youtube_id = ?", arrayOf("-12 hours", "ALB7"))
            // 39600000 ms is 11 hours (11 × 3600000), and 12 hours is more than that, so the copy
            // counts as expired.
            assertTrue(PlaylistHelper.isExpired(context, remote().also { it.timestamp = fresh.timestamp; it.maxAge = 39600000L }))
            val expired = remote()
            updatePlaylist(item, context, expired)
            assertEquals(2, server.requestCount)
            // The same stored row is rewritten; it keeps its timestamp.
            assertEquals(fresh.timestamp, expired.timestamp)
            // Two tracks, not four: the refetch replaces the old tracks rather than adding to
            // them.
            assertEquals(2, PlaylistDao.loadTracks(AppDatabase.open(context), expired.timestamp).size)
            assertFalse(PlaylistHelper.isExpired(context, expired))
        }
    }

    @Test
    fun aPlaylistWithoutMaxAgeNeverExpiresAndAFailedFetchStoresNothing() = runBlocking {
        // No maxAge is set, so even timestamp 3 does not count as expired.
        assertFalse(PlaylistHelper.isExpired(context, Playlist().also { it.timestamp = 3L }))
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            val item = Track(id = server.url("/albums/8").toString()).also { it.urlId = "ALB8" }
            val playlist = Playlist().also { it.youtubeId = "ALB8" }
            updatePlaylist(item, context, playlist)
            assertTrue(playlist.tracks.isEmpty())
            // A timestamp of -1, together with no stored row, marks a fetch that stored nothing.
            assertEquals(-1L, playlist.timestamp)
            AppDatabase.open(context).rawQuery("select count(*) from playlist where youtube_id = ?", arrayOf("ALB8")).use {
                it.moveToFirst(); assertEquals(0, it.getInt(0))
            }
        }
    }

    @Test
    fun aTrackSearchForTextWithAPercentSignAsksForThatText() {
        val activity = app.playlist.startMainActivity()
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(""))
            val endpoint = Markers.searchEndpoint
            // The search address takes the page number, then the query.
            Markers.searchEndpoint = lazy { server.url("/results").toString() + "?page=%d&q=" }
            try {
                // The empty body yields no tracks; the request itself is what is checked, with
                // page 1 and the query's percent sign arriving intact.
                assertTrue(runBlocking { PlaylistHelper.fetchTrackPage(activity, "100% pop") }.isEmpty())
                val asked = server.takeRequest().requestUrl!!
                assertEquals("1", asked.queryParameter("page"))
                assertEquals("100% pop", asked.queryParameter("q"))
            } finally {
                Markers.searchEndpoint = endpoint
            }
        }
    }
}
