package app.data

import app.player.PlaylistNavigator
import app.playlist2.Playlist
import com.at.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import track.resolve.Track

/** Playlist chains: Dispatcher(activity, ids) opens the playlist after the last one on the way. */
@RunWith(RobolectricTestRunner::class)
class DispatcherTest {
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun theNextIdInTheChainIsAppendedToThePath() = runBlocking {
        val activity = start()
        val from = Playlist().apply { path = "a b"; tracks.add(Track(id = "t1")) }
        val to = Playlist().apply { path = "x" }
        Dispatcher(activity, arrayListOf<Any?>("b", "c")).dispatchCommand(from, to)
        assertSame(to, PlaylistNavigator.current)
        assertEquals("x c", to.path)
        assertEquals("t1", PlaylistNavigator.currentTrackId)
    }

    @Test
    fun theLastIdOfTheChainEndsIt() = runBlocking {
        val activity = start()
        val from = Playlist().apply { path = "a c" }
        val to = Playlist()
        Dispatcher(activity, arrayListOf<Any?>("b", "c")).dispatchCommand(from, to)
        assertEquals("end", to.path)
        assertEquals("", PlaylistNavigator.currentTrackId)
    }

    @Test
    fun openingWithALabelNamesThePlaylist() = runBlocking {
        val activity = start()
        val playlist = Playlist()
        Dispatcher(activity, "  Road trip ").processMessage(playlist)
        assertEquals("Road trip", playlist.name)
        assertSame(playlist, PlaylistNavigator.current)
    }
}
