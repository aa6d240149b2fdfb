/*
 * Tests the track filter's title, URL and search-result rules, UTC release-time parsing, a track
 * download that succeeds or fails, and a podcast feed loaded into a playlist. A MockWebServer
 * stands in for every remote host. The download tests run the download on the IO dispatcher.
 * Meanwhile the test thread pumps Robolectric's main looper until the job completes.
 */
package app.catalog

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core3.TrackDownloader
import app.playlist2.Playlist
import com.at.BaseApplication
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import track.resolve.Track

/** The track filter's rules, a track downloaded. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    @Test
    fun trackFilterBlocksListedTitlesAndUrls() {
        // A listed title is refused and an ordinary one passes; below, the same holds for a URL
        // whose path carries a listed slug.
        assertFalse(TrackFilter.isAllowedTitle("Saami Saami (Full Video)"))
        assertTrue(TrackFilter.isAllowedTitle("Song One"))
        assertFalse(TrackFilter.isAllowedUrl("https://host/dj/ramulo-ramula-remix"))
        assertTrue(TrackFilter.isAllowedUrl("https://host/dj/song-one"))
        // A search result's artist or title holding a blocked keyword is left out too.
        assertFalse(TrackFilter.isAllowedTrack(Track(artist = "Sid Sriram", title = "Srivalli")))
        assertTrue(TrackFilter.isAllowedTrack(Track(artist = "Artist One", title = "Song One")))
    }

    @Test
    fun aReleaseTimeInUtcGivesTheSameMomentInAnyTimeZone() {
        // setDefault changes the zone for the whole JVM, so the old zone is kept and restored in
        // the finally block, keeping later tests unaffected.
        val zone = java.util.TimeZone.getDefault()
        // New York is UTC-5 in January, so a parser reading the string as local time would be five
        // hours off.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"))
        try {
            // 2020-01-01T00:00Z is 1577836800000 ms, and ten hours more (36000000 ms) gives
            // 1577872800000.
            assertEquals(1577872800000L, ResultParser.parseDate("2020-01-01T10:00:00Z"))
            // The fraction is kept to the millisecond: .123 adds 123 ms to the same moment.
            assertEquals(1577872800123L, ResultParser.parseDate("2020-01-01T10:00:00.123Z"))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun downloadingATrackSavesItsFileAndMarksItDownloaded() {
        // The bytes run 0 to 250 and repeat, so a truncated, padded or reordered copy fails the
        // contentEquals check below.
        val body = ByteArray(4096) { (it % 251).toByte() }
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(body)))
            server.start()
            val context = ApplicationProvider.getApplicationContext<BaseApplication>()
            val track = Track(id = "track-1", artist = "Artist One", title = "Song One",
                url = server.url("/music/song-one.mp3").toString())

            // The download runs off the test thread, so the loop below can drive the main looper
            // while it works.
            val job = GlobalScope.async(Dispatchers.IO) { TrackDownloader.downloadTrack(context, track, null, null, null) }
            // Work posted to the main looper runs under Robolectric only when the looper is idled,
            // so it is idled every 5 ms until the job ends.
            while (!job.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            // await rethrows any exception the download threw, so a crash fails the test rather
            // than passing silently.
            runBlocking { job.await() }

            assertEquals("/music/song-one.mp3", server.takeRequest().path)
            // A state of 2 follows success; the failure test below expects 1.
            assertEquals(2, track.downloadState)
            assertTrue(track.isDownloaded())
            val file = File(track.path)
            assertEquals("song-one.mp3", file.name)
            assertTrue(body.contentEquals(file.readBytes()))
            // The catalogue's downloads and many feeds' episodes are plain http, which Android 9 and later allow only when the app says so.
            assertTrue(context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC != 0)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun aFailedDownloadMarksTheTrackFailed() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(404))
            server.start()
            val context = ApplicationProvider.getApplicationContext<BaseApplication>()
            val track = Track(id = "track-2", url = server.url("/missing.mp3").toString())
            var completed = false
            // The last argument is a completion callback; the test checks that it runs even when
            // the server answers 404.
            val job = GlobalScope.async(Dispatchers.IO) { TrackDownloader.downloadTrack(context, track, null, null) { completed = true } }
            while (!job.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            runBlocking { job.await() }
            // After a 404 the state is 1 and no file counts as downloaded.
            assertEquals(1, track.downloadState)
            assertTrue(completed)
            assertFalse(track.isDownloaded())
        }
    }

    @Test
    fun aPodcastFeedFillsThePlaylistWithItsEpisodes() {
        // The feed has one item with an audio enclosure and one without; only the first should
        // become a track.
        val rss = """<?xml version="1.0" encoding="UTF-8"?>
            <rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel>
            <title>Show One</title><description>About the show</description>
            <itunes:image href="http://img.test/show.jpg"/>
            <item><title>Episode 2</title><enclosure url="http://media.test/ep2.mp3" type="audio/mpeg"/>
            <itunes:duration>01:02:03</itunes:duration></item>
            <item><title>No audio</title></item>
            </channel></rss>"""
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(rss))
            server.start()
            val feed = Playlist()
            feed.url = server.url("/feed.xml").toString()
            // loadPodcastFeed suspends, so runBlocking waits for it to fill the playlist.
            runBlocking { loadPodcastFeed(feed) }
            assertEquals("Show One", feed.name)
            assertEquals("http://img.test/show.jpg", feed.image)
            assertEquals(1, feed.tracks.size)
            val episode = feed.tracks[0]
            assertEquals("Episode 2", episode.title)
            assertEquals("http://media.test/ep2.mp3", episode.downloadUrl())
            // 01:02:03 is 1*3600 + 2*60 + 3 = 3723 seconds.
            assertEquals(3723L, episode.duration)
        }
    }
}
