/*
 * Robolectric tests that reach the playlists page through the main activity's third tab and check
 * how it behaves. They cover where the page attaches, dragging rows to reorder them, renaming a
 * row with a long press released in place, scroll position after back, back from another tab, and
 * a hearted song reaching an opened Favorites. openPlaylistsTab builds the activity into the
 * shared screen controller and returns the page, so later steps can send it new intents. Loads and
 * saves finish after the triggering call, so results are polled with waitFor instead of read at
 * once.
 */
package app.tabs

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.database.AppDatabase
import app.playlist.PlaylistDao
import app.playlist.reorder.PlaylistFragment
import app.playlist.longPressAndMove
import app.playlist.waitFor
import com.at.MainActivity
import com.at.R
import com.at.tracklist.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import track.resolve.Track
import java.time.Duration

/** The Playlists tab, from the main screen as a user reaches it. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsTabTest {
    /**
     * Opened anew on each call with a null context; playlists inserted through it before the
     * activity starts show up on the tab, so the test and the app read the same store.
     */
    private fun db() = AppDatabase.open(null)

    /**
     * Kept from openPlaylistsTab so a test can later hand the running activity a new intent, as
     * the received-file steps do.
     */
    private lateinit var screen: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Starts the main screen and selects the Playlists tab as a tap on it does. */
    private fun openPlaylistsTab(): Pair<MainActivity, PlaylistFragment> {
        // setup() takes the activity through create, start and resume, and idling then runs posted
        // work before TabsManager.tabLayout is read.
        screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        ShadowLooper.idleMainLooper()
        // Index 2 is the Playlists tab, the same index pageAt(2) is checked at; selecting it runs
        // the tab's own listener as a tap would.
        TabsManager.tabLayout!!.getTabAt(2)!!.select()
        waitFor("the playlists page") { playlists(activity)?.view?.isAttachedToWindow == true }
        return activity to playlists(activity)!!
    }

    /**
     * Null until the page is added, which the waitFor conditions treat as not ready yet.
     */
    private fun playlists(activity: MainActivity): PlaylistFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<PlaylistFragment>().firstOrNull()

    /**
     * Advances the main looper's clock, running posts delayed up to that time, such as those a
     * list's layout schedules.
     */
    private fun idleFor(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /**
     * Reads the adapter's rows, so it shows the list as displayed rather than as stored.
     */
    private fun names(fragment: PlaylistFragment) = fragment.adapter.items.map { it.name }

    @Test
    fun thePlaylistsTabShowsItsPageStraightAfterStart() {
        val (_, fragment) = openPlaylistsTab()
        // The page's view must sit in the container the tab adapter gives page 2, so it shows on
        // that tab from the start.
        assertEquals(TabsManager.adapter!!.pageAt(2).containerId, (fragment.view!!.parent as View).id)
        // A fresh store holds only Favorites, so that is the whole list.
        waitFor("the stored playlists") { names(fragment) == listOf("Favorites") }
    }

    @Test
    fun aLongPressMovesARowOrRenamesItWhenLetGoInPlace() {
        // Inserted before the activity starts so the first load already has three rows.
        for (name in listOf("A", "B")) PlaylistDao.insertPlaylist(db(), name, "", PlaylistDao.TYPE_USER)
        val (activity, fragment) = openPlaylistsTab()
        waitFor("the rows") { names(fragment) == listOf("Favorites", "A", "B") }
        val list = fragment.list!!
        // Gives the list time to lay out its rows so view holders exist for the drag.
        idleFor(Duration.ofMillis(100))

        // Dragging row 0 onto row 1 swaps Favorites and A; since the finger moved, no dialog
        // opens, and the stored order is polled because the write lands later.
        longPressAndMove(list, 0, 1)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf("A", "Favorites", "B"), names(fragment))
        waitFor("the stored order") { PlaylistDao.getPlaylists(db()).map { it.name } == listOf("A", "Favorites", "B") }

        // It is the playlist last added to, which the track menu offers by name.
        com.at.components.options.Options.lastModifiedPlaylistId = PlaylistDao.getPlaylists(db()).first { it.name == "A" }.id
        // Both the id and the name point at A, so after the rename the name kept in Options must
        // follow it.
        com.at.components.options.Options.lastModifiedPlaylistName = "A"
        // Released on the same row it was pressed on, which opens the rename dialog prefilled with
        // the row's name.
        longPressAndMove(list, 0, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("A", dialog.findViewById<EditText>(R.id.dialog_input)!!.text.toString())
        app.playlist.assertReadable(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        dialog.findViewById<EditText>(R.id.dialog_input)!!.setText("New name")
        // The store and the row are both polled, since the save completes after the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the new name") { PlaylistDao.getPlaylists(db()).map { it.name } == listOf("New name", "Favorites", "B") }
        waitFor("the row") { names(fragment) == listOf("New name", "Favorites", "B") }
        assertEquals("New name", com.at.components.options.Options.lastModifiedPlaylistName)

        // Over 50 characters is refused with the code's toast.
        longPressAndMove(list, 0, 0)
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // 51 characters, one over the 50 allowed.
        again.findViewById<EditText>(R.id.dialog_input)!!.setText("y".repeat(51))
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idled so the toast posted by the refusal is there to read.
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.name_too_long), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The first stored row still has its earlier name, so nothing was written.
        assertEquals("New name", PlaylistDao.getPlaylists(db()).first().name)
    }

    @Test
    fun backFromAPlaylistShowsTheTabAtThePlaceItWasReadDownTo() {
        // 40 inserted plus Favorites make 41 rows, more than one screen holds, so the list can
        // scroll.
        repeat(40) { PlaylistDao.insertPlaylist(db(), "List $it", "", PlaylistDao.TYPE_USER) }
        val (activity, fragment) = openPlaylistsTab()
        waitFor("the rows") { names(fragment).size == 41 }
        // Goes through playlists(activity) on each call rather than the fragment captured earlier,
        // so after back it reads whatever page is shown.
        fun firstShown() = (playlists(activity)!!.list!!.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        fragment.list!!.scrollToPosition(30)
        // scrollToPosition takes effect on the next layout, so the test waits until the first
        // visible row is past 0.
        waitFor("read down") { firstShown() > 0 }
        val shown = firstShown()
        // Opening the playlist adds one back stack entry, which the next wait counts.
        fragment.list!!.findViewHolderForAdapterPosition(shown)!!.itemView.performClick()
        waitFor("the opened playlist") { activity.supportFragmentManager.backStackEntryCount == 1 }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the playlists again") { playlists(activity)?.view?.isAttachedToWindow == true }
        // Lets the restored list lay out before its first visible row is compared.
        idleFor(Duration.ofMillis(100))
        assertEquals(shown, firstShown())
    }

    @Test
    fun backToAnOpenedPlaylistShowsItAtThePlaceItWasReadDownTo() {
        // 40 tracks give the Favorites page enough rows to scroll.
        PlaylistDao.saveTracks(db(), PlaylistDao.FAVORITES_ID, List(40) { Track(id = "t$it", title = "Song $it") })
        val (activity, fragment) = openPlaylistsTab()
        waitFor("the rows") { names(fragment).isNotEmpty() }
        idleFor(Duration.ofMillis(100))
        fragment.list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The opened playlist is the MainFragment not in queue mode; a lambda, so each call finds
        // the current one.
        val page = { activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().firstOrNull { !it.queueMode } }
        waitFor("Favorites") { page()?.adapter?.itemCount == 40 }
        fun firstShown() = (page()!!.list!!.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        page()!!.list!!.scrollToPosition(30)
        waitFor("read down") { firstShown() > 0 }
        val shown = firstShown()
        // A list received while the playlist is open covers it on the tab.
        val file = java.io.File(activity.cacheDir, "X.atl").apply { writeText("""{"items":[{"id":"abcdefghijk","snippet":{"title":"X"}}]}""") }
        screen.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(file)))
        waitFor("the received list") { activity.supportFragmentManager.backStackEntryCount == 2 }
        // Back pops only the received list, and the playlist under it must return at the row it
        // was scrolled to.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the playlist again") { page()?.view?.isAttachedToWindow == true }
        idleFor(Duration.ofMillis(100))
        assertEquals(shown, firstShown())
    }

    @Test
    fun backClosesAnOpenedPlaylistAlsoFromAnotherTab() {
        val (activity, fragment) = openPlaylistsTab()
        waitFor("the rows") { names(fragment).isNotEmpty() }
        idleFor(Duration.ofMillis(100))
        fragment.list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // isResumed makes sure the opened page is fully up before Back is pressed.
        waitFor("the opened playlist") { activity.supportFragmentManager.fragments.any { it is MainFragment && !it.queueMode && it.isResumed } }

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the playlists again") { playlists(activity)?.view?.isAttachedToWindow == true }
        // Back popped the playlist's entry without finishing the activity.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(!activity.isFinishing)

        // Opened again, then Back on another tab: the playlist closes there too, and the tab keeps its page.
        waitFor("the rows again") { playlists(activity)?.list?.findViewHolderForAdapterPosition(0) != null }
        playlists(activity)!!.list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the opened playlist") { activity.supportFragmentManager.backStackEntryCount == 1 }
        // Tab 0 is selected while the playlist is still open on tab 2; the half second lets the
        // switch settle.
        TabsManager.tabLayout!!.getTabAt(0)!!.select()
        idleFor(Duration.ofMillis(500))
        activity.onBackPressedDispatcher.onBackPressed()
        // Back pressed on tab 0 still pops the playlist's entry.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        TabsManager.tabLayout!!.getTabAt(2)!!.select()
        waitFor("the playlists page") { playlists(activity)?.view?.isAttachedToWindow == true }
        // Tab 2's page has gone back to the playlists list, not the closed playlist.
        assertTrue(TabsManager.adapter!!.pageAt(2).state() is PlaylistFragment)

        // With a playlist open, a list opened on the tab (a received .atl file) shows over it at once.
        waitFor("the rows again") { playlists(activity)?.list?.findViewHolderForAdapterPosition(0) != null }
        playlists(activity)!!.list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the opened playlist") { activity.supportFragmentManager.backStackEntryCount == 1 }
        val file = java.io.File(activity.cacheDir, "X.atl").apply { writeText("""{"items":[{"id":"abcdefghijk","snippet":{"title":"X"}}]}""") }
        // The same received file as before, this time sent while a playlist is open.
        screen.newIntent(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(file)))
        idleFor(Duration.ofMillis(500))
        // The selected page holds a TracksFragment right away, without waiting.
        assertTrue(MainActivity.getSelectedPage()!!.state() is tracks.TracksFragment)
    }

    @Test
    fun aSongHeartedWhileFavoritesIsOpenShowsOnItsPage() {
        // A one-track current playlist gives the player's heart button a song to act on.
        app.core2.NowPlaying.playlist = app.playlist2.Playlist(tracks = arrayListOf(Track(id = "t1", title = "One")))
        // Favorites may have been renamed like any playlist.
        PlaylistDao.renamePlaylist(db(), PlaylistDao.FAVORITES_ID, "Loved")
        val (activity, fragment) = openPlaylistsTab()
        waitFor("the rows") { names(fragment).isNotEmpty() }
        idleFor(Duration.ofMillis(100))
        fragment.list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = { activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().firstOrNull { !it.queueMode && it.isResumed } }
        waitFor("Favorites") { page() != null }
        // The player's heart button; the open page must gain the track without being reopened, so
        // its adapter is polled.
        activity.findViewById<View>(R.id.playerFavorite).performClick()
        waitFor("the song on the page") { page()!!.adapter.items.any { (it as Track).id == "t1" } }
    }
}
