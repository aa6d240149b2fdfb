package app.playlist

import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import app.core2.NowPlaying
import app.core3.PlaylistShuffler
import app.database.AppDatabase
import app.playlist2.Playlist
import app.ui.dialogs.DialogsFromMainScreenTest
import com.at.MainActivity
import com.at.components.options.Options
import com.at.tracklist.MessageSender
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import track.resolve.Track

/** Shuffle keeps the current track first and mixes in favourites; unshuffle restores the order, or with none kept loads the saved list. */
@RunWith(RobolectricTestRunner::class)
class ShuffleTest {
    @Test
    fun shuffleKeepsTheCurrentTrackFirstAndPutsInFavouritesThenUnshuffleRestores() {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val db = AppDatabase.open(null)
        for (f in listOf("fav1", "fav2")) {
            PlaylistDao.appendTrack(db, PlaylistDao.FAVORITES_ID, PlaylistDao.insertTrack(db, Track(id = f, title = f)))
        }
        val original = ArrayList((0 until 10).map { Track(id = "t$it", title = "Track $it") })
        NowPlaying.playlist = Playlist(id = 5L, tracks = ArrayList(original))
        Options.playlistPosition = 3
        Options.shuffleFavoritesInterval = 3

        PlaylistShuffler.startShuffle(true, false)
        waitFor("the shuffled queue") { NowPlaying.playlist.tracks.size > original.size }
        val shuffled = NowPlaying.playlist.tracks.map { it.id }
        assertEquals(0, Options.playlistPosition)
        assertEquals("t3", shuffled[0])
        // After the current track, every fourth entry is a favourite: one after each 3 tracks.
        assertEquals(13, shuffled.size)
        for (i in shuffled.indices) {
            assertEquals("entry $i of $shuffled", i % 4 == 3, shuffled[i].startsWith("fav"))
        }
        assertEquals(original.map { it.id }.sorted(), shuffled.filter { it.startsWith("t") }.sorted())
        // The stored queue, which the queue panel and the next start read, takes the new order.
        waitFor("the stored queue") { PlaylistDao.loadTracks(db, PlaylistDao.getQueueTrackId(null, PlaylistDao.TYPE_QUEUE)).map { it.id } == shuffled }

        PlaylistShuffler.startShuffle(false, false)
        waitFor("the restored queue") { NowPlaying.playlist.tracks.size == original.size }
        assertEquals(original.map { it.id }, NowPlaying.playlist.tracks.map { it.id })
        waitFor("the position of the current track") { Options.playlistPosition == 3 }
        assertTrue(NowPlaying.currentTrack().id == "t3")
    }

    @Test
    fun aListStartedWhileShufflingTurnsShuffleOffAndUnshuffleKeepsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        NowPlaying.playlist = Playlist(tracks = ArrayList((0 until 4).map { Track(id = "a$it", title = "A $it") }))
        val shuffleButton = activity.findViewById<android.view.View>(com.at.R.id.playerShuffle)
        fun tap(what: String) {
            val before = NowPlaying.playlist.tracks
            val shown = activity.playlistPager!!.adapter
            shuffleButton.performClick()
            // Until the pager shows the new order, the tap's work still runs and could undo a next tap's.
            waitFor(what) { NowPlaying.playlist.tracks !== before && activity.playlistPager!!.adapter !== shown && screenIdle(activity) }
        }
        tap("the shuffled queue")

        val b = (0 until 8).map { "b$it" }
        MessageSender.sendTracks(b.map { Track(id = it, title = it) }, false, null, true, 0)
        waitFor("the new list") { NowPlaying.playlist.tracks.map { it.id } == b }
        assertFalse(Options.shuffle)
        tap("the new list shuffled")
        tap("the new list unshuffled")
        assertEquals(b, NowPlaying.playlist.tracks.map { it.id })

        // So does a row of the list's page, which keeps the list's order: the list plays in it from that row.
        tap("the list shuffled again")
        val page = (0 until 5).firstNotNullOf { (app.tabs.TabsManager.adapter!!.pageAt(it).state() as? com.at.tracklist.MainFragment)?.takeIf { p -> p.adapter.playlist.tracks.size == 8 } }
        assertEquals(b, page.adapter.playlist.tracks.map { it.id })
        page.playTrack(activity, page.adapter.playlist.tracks[3], 3)
        assertFalse(Options.shuffle)
        assertEquals(b, NowPlaying.playlist.tracks.map { it.id })

        // The player's Playlist button shows the queue itself: a row tapped there plays in it, still shuffled.
        tap("the queue shuffled")
        val shuffled = NowPlaying.playlist.tracks.map { it.id }
        activity.findViewById<android.view.View>(com.at.R.id.playerPlaylist).performClick()
        fun queuePage() = (com.at.MainActivity.getSelectedPage()?.state() as? com.at.tracklist.MainFragment)?.takeIf { it.adapter.playlist === NowPlaying.playlist && it.list != null }
        waitFor("the queue's page") { queuePage() != null }
        layOut(queuePage()!!.list!!)
        queuePage()!!.list!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("the tapped song") { NowPlaying.currentTrack().id == shuffled[2] && screenIdle(activity) }
        assertTrue(Options.shuffle)
        assertEquals(shuffled, NowPlaying.playlist.tracks.map { it.id })

        // A one-song list, which shuffle has nothing to mix in, is itself again after shuffle off.
        MessageSender.sendTracks(listOf(Track(id = "s", title = "S")), false, null, true, 0)
        waitFor("the one-song list") { NowPlaying.playlist.tracks.map { it.id } == listOf("s") }
        shuffleButton.performClick()
        waitFor("the one-song shuffle's end") { screenIdle(activity) }
        tap("the one-song list unshuffled")
        assertEquals(listOf("s"), NowPlaying.playlist.tracks.map { it.id })
        // Back on the player's Playlist page, which the list's page covered, it shows the queue that plays now.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the queue's page on the queue") { queuePage()?.adapter?.items?.map { (it as Track).id } == listOf("s") }
    }

    @Test
    fun unshuffleWithNoOrderToGoBackToQueuesTheDevicesMusicWithItsAlbumArt() {
        Robolectric.setupContentProvider(DialogsFromMainScreenTest.TwoSongs::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A stored playlist played before; then a list stored nowhere becomes the queue.
        Options.playlistId = 5L
        NowPlaying.play(Playlist(tracks = arrayListOf(Track(id = "a", title = "A"), Track(id = "b", title = "B"))), 2, 0, 0L)
        // A search's results are open; like the queue, they are stored nowhere.
        val results = com.at.tracklist.MainFragment.forList(Playlist(tracks = arrayListOf(Track(id = "r", title = "Result"))))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, results).commitNow()
        // With no favourites, the shuffle mixes in none (not the device's songs).
        Options.shuffleFavoritesInterval = 1
        // A shuffle and its undo leave no order to go back to, as a restart with shuffle on does.
        for (shuffle in listOf(true, false)) {
            val before = activity.playlistPager!!.adapter
            PlaylistShuffler.startShuffle(shuffle, false)
            waitFor("the queue in the pager") { activity.playlistPager!!.adapter !== before && screenIdle(activity) }
            assertEquals(2, NowPlaying.playlist.tracks.size)
        }
        PlaylistShuffler.startShuffle(false, false)
        val pager = { activity.playlistPager!!.adapter as app.core2.TrackListAdapter }
        waitFor("the device's songs with their album's art") { pager().itemCount == 2 && pager().getTrack(1)!!.artwork.endsWith("albumart/7") }
        assertEquals("Second song", NowPlaying.playlist.tracks[1].title)
        assertEquals(listOf("Result"), results.adapter.playlist.tracks.map { it.title })
        // The player's Playlist button shows them.
        activity.findViewById<android.view.View>(com.at.R.id.playerPlaylist).performClick()
        waitFor("the device's songs' page") { (MainActivity.getSelectedPage()?.state() as? com.at.tracklist.MainFragment)?.adapter?.playlist === NowPlaying.playlist }
    }

    /** The screen's coroutines have all ended, but for the start-up's endless seek-bar runner. */
    private fun screenIdle(a: MainActivity) =
        a.lifecycleScope.coroutineContext.job.children.all { !it.isActive || it.children.any { c -> c === a.scopeJob } }
}
