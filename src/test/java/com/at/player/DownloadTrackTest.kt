package com.at.player

import android.view.View
import app.playlist.startMainActivity
import com.at.R
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player's Download button saves the playing track's file (MainActivityClickListener 0, TrackDownloader). */
@RunWith(RobolectricTestRunner::class)
class DownloadTrackTest {
    @get:Rule
    val t = PlaybackTestSupport()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theDownloadButtonSavesTheTrack() {
        val song = File(t.app.cacheDir, "song.wav").also { PlaybackTestSupport.writeWav(it, 2) }
        val bytes = song.readBytes()
        val streamed = java.util.concurrent.atomic.AtomicInteger()
        // A music-search song at the address its search gave, with no file name, as the catalogue's streams are; the cover, which the player shows, is not there.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/tracks/1/stream?format=mp31") MockResponse().setBody(Buffer().write(bytes)).throttleBody(8192, 100, java.util.concurrent.TimeUnit.MILLISECONDS).also { streamed.incrementAndGet() }
                else MockResponse().setResponseCode(404)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        t.tracks[0].apply { id = "JAT_1"; path = ""; url = server.url("/tracks/1/stream?format=mp31").toString(); artwork = server.url("/cover.png").toString() }
        t.queue(1)
        // The queue has the song a second time, as its own copy.
        val copy = track.resolve.Track("JAT_1", "", "Artist 0", "First song").also { app.core2.NowPlaying.playlist.tracks.add(it) }
        val activity = startMainActivity()
        // The button is on the open player, where the play button and the download's progress show too.
        activity.miniPlayer!!.performClick()
        PlaybackTestSupport.idleUntil { activity.isSheetExpanded() }
        activity.findViewById<View>(R.id.playerDownload).performClick()
        // It is named after the track, not the server.
        val file = File(app.core3.FileUtils.getExternalRoot(), "JAT_1.mp3")
        PlaybackTestSupport.idleUntil { file.length() == bytes.size.toLong() }
        assertArrayEquals(bytes, file.readBytes())
        // The stored track keeps the file, so the next start plays it from there.
        PlaybackTestSupport.idleUntil { app.playlist.PlaylistDao.getTrack(activity, "JAT_1").path == file.path }
        assertEquals(file.path, app.playlist.PlaylistDao.getTrack(activity, "JAT_1").path)
        // The queue's copy plays the file too.
        PlaybackTestSupport.idleUntil { copy.path == file.path }
        assertEquals(file.path, copy.path)
        // Once saved, the play button is back in place of the progress bar.
        PlaybackTestSupport.idleUntil { activity.findViewById<View>(R.id.playPauseImage).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.playPauseImage).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.playPauseLoading).visibility)
        assertTrue(activity.findViewById<View>(R.id.playPauseImage).isShown)
        // Its file deleted (in the Local tab, or by another app), the button downloads it again, also when tapped twice.
        file.delete()
        repeat(2) { activity.findViewById<View>(R.id.playerDownload).performClick() }
        PlaybackTestSupport.idleUntil { streamed.get() == 3 }
        val end = System.currentTimeMillis() + 1500
        PlaybackTestSupport.idleUntil { System.currentTimeMillis() > end }
        assertEquals(bytes.size.toLong(), file.length())
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != activity.getString(R.string.something_went_wrong))
        // A list that holds the song afresh (with no file) plays it from the file too.
        app.core2.NowPlaying.load(listOf(track.resolve.Track("JAT_1", "", "", "One")))
        t.start().play(0L, 0, true)
        val playing = { PlayerService.playerController?.player?.currentMediaItem?.localConfiguration?.uri?.path }
        PlaybackTestSupport.idleUntil { playing() == file.path }
        assertEquals(file.path, playing())
    }

    @Test
    fun anEpisodeWhoseAddressMovesFromHttpToHttpsIsDownloadedFromItsNewAddress() = java.net.ServerSocket(0).use { secure ->
        val reached = java.util.concurrent.atomic.AtomicBoolean()
        Thread { runCatching { secure.accept().use { reached.set(true) } } }.start()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/ep.wav") MockResponse().setResponseCode(302).setHeader("Location", "https://127.0.0.1:${secure.localPort}/ep.wav")
                else MockResponse().setResponseCode(404)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        t.tracks[0] = track.resolve.Track(id = "POD_" + server.url("/ep.wav"), title = "Episode").apply { artwork = server.url("/cover.png").toString() }
        t.queue(1)
        val activity = startMainActivity()
        activity.miniPlayer!!.performClick()
        PlaybackTestSupport.idleUntil { activity.isSheetExpanded() }
        activity.findViewById<View>(R.id.playerDownload).performClick()
        PlaybackTestSupport.idleUntil { reached.get() }
        assertTrue(reached.get())
    }

    /** Serves two episodes whose addresses end alike, [first] at "/a/ep.wav" (slowly with [slowFirst]) and [second] at "/b/ep.wav", and queues them. */
    private fun queueTwoEpisodes(first: ByteArray, second: ByteArray, slowFirst: Boolean = false) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/a/ep.wav" -> MockResponse().setBody(Buffer().write(first)).apply { if (slowFirst) throttleBody(32768, 100, java.util.concurrent.TimeUnit.MILLISECONDS) }
                "/b/ep.wav" -> MockResponse().setBody(Buffer().write(second))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        for (i in 0..1) t.tracks[i] = track.resolve.Track(id = "POD_" + server.url("/${"ab"[i]}/ep.wav"), title = "Episode $i").apply { artwork = server.url("/cover.png").toString() }
        t.queue(2)
    }

    @Test
    fun anEpisodeSavedWhileItStreamsGoesOnFromTheFile() {
        // Long enough that neither ends, and the queue moves on, during the waits.
        val bytes = File(t.app.cacheDir, "ep.wav").also { PlaybackTestSupport.writeWav(it, 600) }.readBytes()
        val next = File(t.app.cacheDir, "ep2.wav").also { PlaybackTestSupport.writeWav(it, 601) }.readBytes()
        queueTwoEpisodes(bytes, next)
        val activity = startMainActivity()
        t.start().play(0L, 0, true)
        val playing = { PlayerService.playerController?.player?.currentMediaItem?.localConfiguration?.uri }
        PlaybackTestSupport.idleUntil { playing()?.scheme == "http" }
        activity.miniPlayer!!.performClick()
        PlaybackTestSupport.idleUntil { activity.isSheetExpanded() }
        activity.findViewById<View>(R.id.playerDownload).performClick()
        PlaybackTestSupport.idleUntil { playing()?.scheme == "file" }
        assertEquals("file", playing()?.scheme)
        assertArrayEquals(bytes, File(playing()!!.path!!).readBytes())
        // Shared once saved (the menu offers Share for it then), it goes as its file.
        activity.findViewById<View>(R.id.playerMore).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val menu = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        val share = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as Pair<*, *>).first == activity.getString(R.string.share) }
        menu.performItemClick(menu.adapter.getView(share, null, menu), share, menu.adapter.getItemId(share))
        val send = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals(android.net.Uri.fromFile(File(playing()!!.path!!)), send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java))
        // The next episode's address ends alike: it is saved to its own file, and the first keeps its own.
        val first = playing()!!.path!!
        PlayerService.instance!!.play(0L, 1, true)
        PlaybackTestSupport.idleUntil { playing()?.scheme == "http" }
        activity.findViewById<View>(R.id.playerDownload).performClick()
        PlaybackTestSupport.idleUntil { playing()?.scheme == "file" }
        assertArrayEquals(next, File(playing()!!.path!!).readBytes())
        assertArrayEquals(bytes, File(first).readBytes())
    }

    @Test
    fun twoEpisodesOfOneNameDownloadedAtOnceGetAFileEach() {
        val bytes = File(t.app.cacheDir, "ep.wav").also { PlaybackTestSupport.writeWav(it, 20) }.readBytes()
        val next = File(t.app.cacheDir, "ep2.wav").also { PlaybackTestSupport.writeWav(it, 21) }.readBytes()
        // The first comes slowly: the second is asked for while it downloads.
        queueTwoEpisodes(bytes, next, slowFirst = true)
        val activity = startMainActivity()
        activity.miniPlayer!!.performClick()
        PlaybackTestSupport.idleUntil { activity.isSheetExpanded() }
        val service = t.start()
        val episodes = app.core2.NowPlaying.playlist.tracks.take(2)
        for (i in 0..1) {
            service.play(0L, i, true)
            PlaybackTestSupport.idleUntil { PlayerService.currentTrack() === episodes[i] }
            activity.findViewById<View>(R.id.playerDownload).performClick()
        }
        PlaybackTestSupport.idleUntil { episodes.all { it.downloadState == 2 } }
        assertArrayEquals(bytes, File(episodes[0].path).readBytes())
        assertArrayEquals(next, File(episodes[1].path).readBytes())
    }
}
