package app.playlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core2.NowPlaying
import app.database.AppDatabase
import app.playlist2.Playlist
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import track.resolve.Track

/** Dragging reorders the tracks of a playlist and the queue, and the order is stored (the playlists' own order: PlaylistsTabTest). */
@RunWith(RobolectricTestRunner::class)
class ReorderTest {
    private fun db() = AppDatabase.open(null)

    private fun query(sql: String, vararg args: String): List<String> =
        db().rawQuery(sql, args).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }

    /**
     * A long press on row [from] of [list], dragged down to row [to] and let go: the drag that the page's ItemTouchHelper
     * reads. The page here sits in a panel that the window does not lay out, so it is laid out at each step.
     */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        layOut(list)
        longPressAndMove(list, from, to - from) { layOut(list) }
    }

    @Test
    fun draggingReordersTheTracksOfAPlaylist() {
        val activity = startMainActivity()
        val id = PlaylistDao.insertPlaylist(db(), "Mix", "", PlaylistDao.TYPE_USER)
        for (t in listOf("one", "two", "three")) PlaylistDao.appendTrack(db(), id, PlaylistDao.insertTrack(db(), Track(id = t, title = t)))
        val fragment = MainFragment.forPlaylist(id)
        activity.supportFragmentManager.beginTransaction().add(R.id.queueLayout, fragment).commitNow()
        waitFor("the tracks") { fragment.adapter.items.size == 3 }
        // Its first track plays, as a tap on its row plays it.
        fragment.playTrack(activity, fragment.adapter.playlist.tracks[0], 0)

        drag(fragment.list!!, 0, 2)
        assertEquals(listOf("two", "three", "one"), fragment.adapter.playlist.tracks.map { it.id })
        waitFor("the stored order") {
            query("select t.source from playlist_track pt join track t on t.id = pt.track_id where pt.playlist_id = ? order by pt.position",
                id.toString()) == listOf("two", "three", "one")
        }
        // The queue that it started takes the order, and the playing track stays the current one.
        waitFor("the queue's new order") { NowPlaying.currentTrack().id == "one" && NowPlaying.playlist.tracks.map { it.id } == listOf("two", "three", "one") }

        // Remove from queue and Play next put "two" after the playing song: the queue has the list's songs in its own
        // order, which a drag on the page leaves as it is.
        val two = NowPlaying.playlist.tracks[0]
        app.core2.TrackFetchCoroutine(0, activity, two).run(13L)
        app.core2.TrackFetchCoroutine(0, activity, two).run(5L)
        waitFor("the queue's own order") { NowPlaying.playlist.tracks.map { it.id } == listOf("three", "one", "two") }
        drag(fragment.list!!, 0, 1)
        waitFor("the stored order") {
            query("select t.source from playlist_track pt join track t on t.id = pt.track_id where pt.playlist_id = ? order by pt.position",
                id.toString()) == listOf("three", "two", "one")
        }
        settle(300)
        assertEquals(listOf("three", "one", "two"), NowPlaying.playlist.tracks.map { it.id })
    }

    @Test
    fun aQueueBroughtBackAtAStartIsStillItsPlaylistWhoseDragReordersIt() {
        val id = PlaylistDao.insertPlaylist(db(), "Mix", "", PlaylistDao.TYPE_USER)
        val tracks = listOf("one", "two", "three").map { Track(id = it, title = it) }
        for (t in tracks) PlaylistDao.appendTrack(db(), id, PlaylistDao.insertTrack(db(), t))
        PlaylistDao.saveTracks(db(), PlaylistDao.getQueueTrackId(null, PlaylistDao.TYPE_QUEUE), tracks)
        // The app last played Mix, with the queue's panel open; as at a fresh start, no queue is in memory.
        Options.playlistId = id
        Options.queue = true
        NowPlaying.playlist = Playlist()
        val activity = startMainActivity()
        waitFor("the queue brought back") { NowPlaying.playlist.tracks.size == 3 && activity.reactionFragmentRef?.get() != null }
        // The panel lists that queue: a tap there still plays Mix.
        val panel = activity.reactionFragmentRef!!.get()!!
        waitFor("the panel's rows") { panel.adapter.items.size == 3 }
        layOut(panel.list!!)
        panel.list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("the tapped row") { NowPlaying.currentTrack().id == "two" }
        assertEquals(id, Options.playlistId)
        val fragment = MainFragment.forPlaylist(id)
        activity.supportFragmentManager.beginTransaction().add(R.id.queueLayout, fragment).commitNow()
        waitFor("the tracks") { fragment.adapter.items.size == 3 }
        drag(fragment.list!!, 0, 2)
        waitFor("the queue's new order") { NowPlaying.playlist.tracks.map { it.id } == listOf("two", "three", "one") }
    }

    @Test
    fun aDragOnThePlayingPlaylistsPageThatNoLongerHoldsThePlayingSongKeepsItInTheQueue() {
        val activity = startMainActivity()
        for (t in listOf("a", "b", "c")) PlaylistDao.appendTrack(db(), PlaylistDao.FAVORITES_ID, PlaylistDao.insertTrack(db(), Track(id = t, title = t)))
        val fragment = MainFragment.forPlaylist(PlaylistDao.FAVORITES_ID)
        activity.supportFragmentManager.beginTransaction().add(R.id.queueLayout, fragment).commitNow()
        waitFor("the tracks") { fragment.adapter.items.size == 3 }
        fragment.playTrack(activity, fragment.adapter.playlist.tracks[0], 0)
        // The heart takes the playing song out of Favorites, whose page then shows the other two.
        activity.findViewById<View>(R.id.playerFavorite).performClick()
        waitFor("the page without it") { fragment.adapter.playlist.tracks.map { it.id } == listOf("b", "c") }
        drag(fragment.list!!, 0, 1)
        waitFor("the stored order") { PlaylistDao.loadTracks(db(), PlaylistDao.FAVORITES_ID).map { it.id } == listOf("c", "b") }
        settle(200)
        assertEquals("a", NowPlaying.currentTrack().id)
    }

    @Test
    fun draggingInTheQueuePanelReordersTheQueueThatPlaysAndItsStoredCopy() {
        val queueId = PlaylistDao.getQueueTrackId(null, PlaylistDao.TYPE_QUEUE)
        PlaylistDao.saveTracks(db(), queueId, listOf("one", "two", "three").map { Track(id = it, title = it) })
        Options.queue = true
        Options.playlistPosition = 1
        // As at a fresh start, no queue is in memory: the stored one comes back.
        NowPlaying.playlist = Playlist()
        val activity = startMainActivity()
        var panel: MainFragment? = null
        waitFor("the queue panel") { panel = activity.supportFragmentManager.findFragmentByTag("fragmentQueue") as MainFragment?; panel?.adapter?.itemCount == 3 }

        // Its second track plays, as a tap on its row plays it: the panel shows the queue that plays.
        panel!!.playTrack(activity, panel!!.adapter.playlist.tracks[1], 1)
        waitFor("the panel on the queue") { panel!!.adapter.playlist === app.playlist2.Playlist.current }
        // The play's own refreshes of the panel come first (a drag is let go when its list is refreshed).
        settle(300)
        drag(panel!!.list!!, 0, 2)
        // The current track stays the current one, past each row the drag crosses: the position follows it.
        waitFor("the queue's new order") { NowPlaying.playlist.tracks.map { it.id } == listOf("two", "three", "one") && NowPlaying.currentTrack().id == "two" }
        waitFor("the stored queue") { PlaylistDao.loadTracks(db(), queueId).map { it.id } == listOf("two", "three", "one") }

        // Play next queues the playing song again: a drag of the copy that plays takes the place with it, not to the first copy.
        app.core2.TrackFetchCoroutine(0, activity, NowPlaying.currentTrack()).run(5L)
        settle(300)
        drag(panel!!.list!!, 0, 2)
        waitFor("the queue's new order") { NowPlaying.playlist.tracks.map { it.id } == listOf("two", "three", "two", "one") && Options.playlistPosition == 2 }
    }
}
