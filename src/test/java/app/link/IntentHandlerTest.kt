package app.link

import android.content.Intent
import android.net.Uri
import app.catalog.ResultParser
import app.core2.NowPlaying
import app.database.AppDatabase
import app.player.PlaylistNavigator
import app.playlist.PlaylistDao
import app.playlist.waitFor
import com.at.MainActivity
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import tracks.TracksFragment

/** A shared link plays its video, turning the screen; a received .atl/.atlt playlist file opens on the selected tab; a received .atp backup is restored. */
@RunWith(RobolectricTestRunner::class)
class IntentHandlerTest {
    @Test
    fun sharedLinkBecomesTheQueueAndIsStored() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"title":"Some Artist - Some Song"}"""))
        server.start()
        ResultParser.keyThree = lazyOf(server.url("/info/").toString())
        ShadowSettings.setCanDrawOverlays(true)
        // Shared as styled text, as some apps share it.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, android.text.SpannableString("https://example.org/play/yt/abcdefghijk"))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        // A search's results play, shuffled: the link leaves that list as it is, and turns shuffle off.
        val earlier = app.playlist2.Playlist(tracks = arrayListOf(track.resolve.Track(id = "e1"), track.resolve.Track(id = "e2")))
        NowPlaying.playlist = earlier
        com.at.components.options.Options.shuffle = true
        screen.newIntent(intent)

        waitFor("the shared track as the queue") { NowPlaying.playlist.tracks.firstOrNull()?.id == "abcdefghijk" }
        assertEquals(listOf("e1", "e2"), earlier.tracks.map { it.id })
        org.junit.Assert.assertFalse(com.at.components.options.Options.shuffle)
        // A video turns the screen (lockLandscape).
        waitFor("landscape") { activity.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        assertEquals("/info/abcdefghijk", server.takeRequest().path)
        val track = NowPlaying.playlist.tracks.single()
        assertEquals("Some Song", track.title)
        assertEquals("Some Artist", track.artist)
        val queueId = PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE)
        assertEquals(listOf("abcdefghijk"), PlaylistDao.loadTracks(AppDatabase.open(activity), queueId).map { it.id })
        // Opened from Recents after the process ended, the app does not take the link again.
        Robolectric.buildActivity(MainActivity::class.java, Intent(intent).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).setup()
        repeat(20) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper() }
        assertEquals(1, server.requestCount)
        server.shutdown()
    }

    @Test
    fun receivedPlaylistFileOpensItsTracks() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "Road Trip.atl")
        file.writeText(
            """{"items":[{"id":"abcdefghijk","snippet":{"title":"Song One","channelTitle":"Artist One",""" +
                """"thumbnails":{"default":{"url":"https://example.org/1.jpg"}}}},""" +
                """{"id":"bcdefghijkl","snippet":{"title":"Song Two","channelTitle":"Artist Two"}}]}"""
        )
        // Shared from another app, as a file of no known type.
        val shared = Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        assertTrue(RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(shared, 0).any { it.activityInfo.name == MainActivity::class.java.name })
        val activity = Robolectric.buildActivity(MainActivity::class.java, shared).setup().get()

        waitFor("the playlist's track list on the selected tab") {
            (MainActivity.getSelectedPage()?.state() as? TracksFragment)?.view != null
        }
        val page = MainActivity.getSelectedPage()!!.state() as TracksFragment
        assertEquals(listOf("abcdefghijk", "bcdefghijkl"), page.adapter.playlist.tracks.map { it.id })
        assertEquals("Artist One", page.adapter.playlist.tracks[0].artist)
        assertEquals("https://example.org/1.jpg", page.adapter.playlist.tracks[0].artwork)
        assertEquals("Road Trip", PlaylistNavigator.current!!.name)
        // Played from the page, the list is queued as a copy: "Play next" changes the queue, not the page's rows.
        page.showTrackAt(0)
        app.core2.TrackFetchCoroutine(0, activity, page.adapter.playlist.tracks[1]).run(5L)
        assertEquals(3, NowPlaying.playlist.tracks.size)
        assertEquals(listOf("abcdefghijk", "bcdefghijkl"), page.adapter.playlist.tracks.map { it.id })
        // The list opened over the tab's own page, which Back shows again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the tab's own page") { MainActivity.getSelectedPage()?.state() is app.home.HomeFragment }
    }

    @Test
    fun aReceivedBackupBecomesTheStorageAndTheAppStartsAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The database keeps a write-ahead log, as on Android 9 and later.
        val db = AppDatabase.open(app).apply { enableWriteAheadLogging() }
        PlaylistDao.insertPlaylist(db, "Restored", "", PlaylistDao.TYPE_USER)
        // The queue's playlist is there, as in an app that has played: the start-up, which makes it when there is none,
        // then writes nothing while the backup is copied over the file.
        PlaylistDao.getQueueTrackId(app, PlaylistDao.TYPE_QUEUE)
        db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null).use { it.moveToFirst() }
        val backup = File(app.cacheDir, "My backup.atp")
        app.getDatabasePath(AppDatabase.NAME).copyTo(backup, true)
        // The app's last write is still in that log, which must not be read over the backup.
        db.delete("playlist", "name = ?", arrayOf("Restored"))

        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(backup))).setup()
        android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath(AppDatabase.NAME).path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY).use { restored ->
            restored.rawQuery("select name from playlist where name = ?", arrayOf("Restored")).use { assertEquals(1, it.count) }
        }
        val started = generateSequence { org.robolectric.Shadows.shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 })
    }

    @Test
    fun emptyPlaylistFileOpensNothing() {
        PlaylistNavigator.current = null
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "empty.atlt")
        file.writeText("""{"items":[]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        IntentHandler.handleIncomingFile(activity, Uri.fromFile(file), Intent(Intent.ACTION_VIEW))
        ShadowLooper.idleMainLooper()
        assertNull(PlaylistNavigator.current)
    }

    /** A shared link that names no song (a playlist's) is imported, as the drawer's Import does with a waiting link. */
    @Test
    fun aSharedLinkWithNoSongToPlayIsImportedAsAPlaylist() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""[{"id":"a1","title":"First song","stream_url":"http://127.0.0.1/a1.mp3",""" +
                """"downloadable":1,"user":{"username":"Band"},"playback_count":"5"}]"""))
            repeat(3) { server.enqueue(MockResponse().setBody("[]")) }
            server.start()
            val link = server.url("/playlist?list=PL1").toString()
            // An empty text (nothing that names a song) is no link to play either, and the screen stays.
            Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "")).setup().close()
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            val stored = { AppDatabase.open(null).rawQuery("select t.title from playlist p join playlist_track pt on pt.playlist_id = p.id " +
                "join track t on t.id = pt.track_id where p.youtube_id = ?", arrayOf(link)).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } } }
            waitFor("the import") { stored().isNotEmpty() }
            assertEquals(listOf("First song"), stored())
        }
    }
}
