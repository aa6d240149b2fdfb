/*
 * Robolectric tests that open the main screen's Local tab and check its folder browser as a user
 * would use it: the rows it lists, tap-to-play, the path crumbs, Back, the scroll position it
 * keeps, sorting, each action of a row's menu, and rows added while the tab was away. Most tests
 * call openLocalTab first, which grants storage, starts the screen, stores its controller in
 * screen and returns the activity with its FolderBrowser. open then moves that browser to a folder
 * and waits for its rows; rows lays the window out so the RecyclerView has child views to click;
 * pick drives one row's popup menu. The Music fixture is written when the test class is built, so
 * each test finds it in place before it starts.
 */
package app.browser

import android.Manifest
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import android.content.DialogInterface
import android.media.RingtoneManager
import android.os.Environment
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.ui.dialogs.SearchableListDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** The Local tab lists the device's folders and files, as a user reaches it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalTabTest {
    /**
     * The storage root the browser lists, and the parent of the Music fixture.
     */
    private val storage: File = Environment.getExternalStorageDirectory()
    /**
     * Holds one subfolder, two 16-byte mp3 files and one text file. writeBytes and writeText
     * replace any earlier content, so each file always has the same size.
     */
    private val music = File(storage, "Music").apply {
        mkdirs()
        File(this, "Live").mkdir()
        File(this, "a song.mp3").writeBytes(ByteArray(16))
        File(this, "b song.mp3").writeBytes(ByteArray(16))
        // Not audio, so the browser leaves it out: every expected row list skips it, and open
        // subtracts .txt files from the count it waits for.
        File(this, "notes.txt").writeText("not audio")
    }

    /**
     * Only openLocalTab assigns this. Tests that start through startMainActivity leave it unset,
     * so reading it there would throw UninitializedPropertyAccessException.
     */
    private lateinit var screen: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Starts the main screen with storage allowed and opens the Local tab from the home header. */
    private fun openLocalTab(): Pair<MainActivity, FolderBrowser> {
        // Grants both the newer media permissions and the older storage ones, whichever the app
        // checks. Without them the tab asks for access instead of listing folders.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )
        // setup() runs create, start and resume; the idle then runs work the start posted to the
        // main looper.
        screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val activity = screen.get()
        // The home header's "Local music" (MainActionDispatcher 26).
        waitFor("the home header") { activity.findViewById<View>(R.id.local) != null }
        // The wait below passes only once the root's listing holds the Music folder, so the
        // browser exists and has loaded.
        activity.findViewById<View>(R.id.local).performClick()
        waitFor("the folders page") { browser(activity)?.adapter?.items?.any { it.displayName == "Music" } == true }
        // Not null here, because the wait just saw this browser's adapter.
        return activity to browser(activity)!!
    }

    /**
     * The FolderBrowser sits in FoldersFragment's child fragments. The result is null while either
     * fragment is missing, for example while a list covers the tab, which lets waitFor poll it.
     */
    private fun browser(activity: MainActivity): FolderBrowser? =
        activity.supportFragmentManager.fragments.filterIsInstance<FoldersFragment>().firstOrNull()
            ?.childFragmentManager?.fragments?.filterIsInstance<FolderBrowser>()?.firstOrNull()

    private fun open(browser: FolderBrowser, folder: File) {
        // Loads off the main path; the wait polls until the row count matches the folder. For
        // Music that is Live, a song.mp3 and b song.mp3: three rows, because notes.txt is left
        // out. A folder such as Live has the extension "", so it is counted.
        browser.openFolder(folder.absolutePath)
        waitFor("the folder's rows") { browser.adapter!!.items.size == folder.listFiles()!!.count { it.extension != "txt" } }
    }

    /** Lays the screen out and returns the row views of the list. */
    private fun rows(activity: MainActivity, list: RecyclerView): List<View> {
        // Robolectric lays nothing out on its own. Measuring the root at exactly 1080x1920 and
        // laying it out makes the RecyclerView attach row views. Only attached rows are returned,
        // not every adapter item.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Covers the listing, a screenshot, tap-to-play, opening a subfolder, and keeping the folder
     * across a list opened over the tab.
     */
    @Test
    fun theLocalTabListsFoldersAndFilesAndATapPlaysTheFolderFromThatFile() {
        val (activity, browser) = openLocalTab()
        assertTrue(activity.supportFragmentManager.fragments.any { it is FoldersFragment })
        open(browser, music)
        val list = browser.view as RecyclerView
        val rows = rows(activity, list)
        // The list has height and every row shows, files with their folder mark hidden.
        assertTrue(list.height > 0)
        // A folder row shows the folder's name and a file row shows the full file name, extension
        // included.
        assertEquals(listOf("Live", "a song.mp3", "b song.mp3"), rows.map { it.findViewById<TextView>(R.id.file_title).text.toString() })
        assertTrue(rows.all { it.isShown && it.height > 0 })
        // Files get INVISIBLE rather than GONE, so the mark keeps its space and the titles line
        // up.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.file_folder).visibility })
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        activity.window.decorView.draw(Canvas(bitmap))
        // With native graphics mode the draw produces real pixels, and the PNG lands under target
        // for a person to look at.
        File("target/local-tab.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Row 2 is b song.mp3. The queue becomes the folder's two audio files, leaving out the
        // Live folder and notes.txt, and it starts at b song: index 1.
        rows[2].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("a song.mp3", "b song.mp3").map { File(music, it).absolutePath }, Playlist.current.tracks.map { it.path })
        assertEquals(1, Options.playlistPosition)

        // Laid out again, because playing may have changed the screen. Row 0 is the Live folder.
        rows(activity, list)[0].performClick()
        waitFor("the folder Live") { browser.currentPath == File(music, "Live").absolutePath }

        // A list opened over the tab (the player's Open track), then Back: the tab shows the folder it was on.
        activity.findViewById<View>(R.id.playerOpenTrack).performClick()
        // The player's Open track puts one entry on the back stack; Back pops it.
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        activity.onBackPressedDispatcher.onBackPressed()
        // The browser's view can be built anew here, yet currentPath must still be Live and not
        // the root.
        waitFor("the folders page again") { activity.supportFragmentManager.backStackEntryCount == 0 && browser(activity)?.view != null }
        assertEquals(File(music, "Live").absolutePath, browser(activity)!!.currentPath)
    }

    @Test
    fun aListClosedOverTheLocalTabWithoutStorageLeavesTheTabToShowItsFoldersOnceAllowed() {
        // Storage is never granted before the click, so the tab opens empty.
        val activity = startMainActivity()
        waitFor("the home header") { activity.findViewById<View>(R.id.local) != null }
        activity.findViewById<View>(R.id.local).performClick()
        ShadowLooper.idleMainLooper()
        // No storage yet: a list opened over the empty tab, then closed with Back.
        com.at.tracklist.MessageSender.send("Queue", com.at.tracklist.MessageSender.PLAYING_LIST)
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        activity.onBackPressedDispatcher.onBackPressed()
        // Allowed later, the tab shows the folders.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Home is left and reached again, so the header's local entry is clicked once more, now
        // with storage allowed.
        app.tabs.TabsManager.tabLayout!!.getTabAt(0)!!.select()
        waitFor("the home header again") { activity.findViewById<View>(R.id.local)?.isShown == true }
        activity.findViewById<View>(R.id.local).performClick()
        waitFor("the folders page") { browser(activity)?.adapter?.items?.any { it.displayName == "Music" } == true }
    }

    @Test
    fun storageAllowedAfterAnotherTabWasTappedGivesTheLocalTabItsFolders() {
        val activity = startMainActivity()
        val tabs = app.tabs.TabsManager.tabLayout!!
        // With no grant, showing the tab at position 3 makes the app ask for storage. The request
        // is read back below.
        tabs.getTabAt(3)!!.select()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(activity).lastRequestedPermission
        // Home tapped before the system's prompt showed, then Allow.
        tabs.getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Zero is PackageManager.PERMISSION_GRANTED, so an IntArray of zeros reports every asked
        // permission as allowed. The result arrives after Home was already chosen.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        // Back on the tab whose browser the wait reads, the folders must now show.
        tabs.getTabAt(3)!!.select()
        waitFor("the folders page") { browser(activity)?.adapter?.items?.any { it.displayName == "Music" } == true }
    }

    @Test
    fun crumbsShowThePathAndACrumbOrBackGoesUp() {
        val (activity, browser) = openLocalTab()
        open(browser, File(music, "Live"))
        val bar = activity.findViewById<RecyclerView>(R.id.folders_header)
        rows(activity, bar)
        // Each crumb's text, read from the view holders that the layout above attached.
        val crumbs = (0 until bar.adapter!!.itemCount).map { (bar.findViewHolderForAdapterPosition(it) as TextViewHolder?)?.textView?.text.toString() }
        // The first crumb is "/" and each path segment follows. A path /x/Music/Live gives "/",
        // "x", "Music", "Live".
        assertEquals(listOf("/") + File(music, "Live").absolutePath.split('/').filter { it.isNotEmpty() }, crumbs)

        // Back goes up one folder; the crumb of the storage folder goes up to it.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the Music folder") { browser.currentPath == music.absolutePath && browser.adapter!!.items.size == 3 }
        rows(activity, bar)
        // The crumbs were read at Live, so size - 1 is Live, size - 2 is Music and size - 3 is the
        // storage folder, Music's parent.
        bar.findViewHolderForAdapterPosition(crumbs.size - 3)!!.itemView.findViewById<TextView>(R.id.crumb_text).performClick()
        waitFor("the storage folder") { browser.currentPath == storage.absolutePath }
        // From a folder above it, Back comes back to it and the app stays.
        rows(activity, bar)
        // At the storage folder its own crumb is last, so itemCount - 2 is its parent's crumb.
        bar.findViewHolderForAdapterPosition(bar.adapter!!.itemCount - 2)!!.itemView.findViewById<TextView>(R.id.crumb_text).performClick()
        waitFor("the storage's parent") { browser.currentPath == storage.parentFile!!.absolutePath }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the storage folder again") { browser.currentPath == storage.absolutePath }
        // Back from above the storage folder returns to it instead of sending the task to the
        // background.
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        // A folder named as its parent: its own crumb opens it, not the two names run together.
        val twice = File(music, "Live/Live").apply { mkdirs() }
        // Live/Live: the crumbs end with two equal names.
        open(browser, twice)
        rows(activity, bar)
        bar.findViewHolderForAdapterPosition(bar.adapter!!.itemCount - 1)!!.itemView.findViewById<TextView>(R.id.crumb_text).performClick()
        // Checked with no wait, so the crumb click must set currentPath at once.
        assertEquals(twice.absolutePath, browser.currentPath)
    }

    @Test
    fun aFolderOpensAtItsTopWhereverTheLastOneWasScrolledTo() {
        val (activity, browser) = openLocalTab()
        // Long lists 41 rows: 40 songs plus the Inner folder. Inner lists its 40 songs.
        val long = File(music, "Long").apply { mkdirs(); (1..40).forEach { File(this, "song $it.mp3").writeBytes(ByteArray(16)) } }
        val inner = File(long, "Inner").apply { mkdirs(); (1..40).forEach { File(this, "song $it.mp3").writeBytes(ByteArray(16)) } }
        open(browser, long)
        val list = browser.view as RecyclerView
        // A scroll takes effect only at the next layout, which rows runs.
        list.scrollToPosition(35)
        rows(activity, list)
        open(browser, inner)
        rows(activity, list)
        fun firstShown(list: RecyclerView) = (list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        // Inner opens at row 0 even though Long was scrolled near its end.
        assertEquals(0, firstShown(list))
        // Read down, covered by a list opened on the tab, then Back: the folder shows where it was read down to.
        list.scrollToPosition(35)
        rows(activity, list)
        val shown = firstShown(list)
        assertTrue(shown > 0)
        com.at.tracklist.MessageSender.send("Queue", com.at.tracklist.MessageSender.PLAYING_LIST)
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        activity.onBackPressedDispatcher.onBackPressed()
        // Forty rows means Inner, the folder the list was opened over, has loaded again.
        waitFor("the folder again") { browser(activity)?.adapter?.items?.size == 40 }
        val again = browser(activity)!!.view as RecyclerView
        rows(activity, again)
        // The new view keeps the first shown row of the old one.
        assertEquals(shown, firstShown(again))
    }

    @Test
    fun thePathBarsSortButtonListsTheNewestFilesFirst() {
        val (activity, browser) = openLocalTab()
        // A song.mp3 is dated early, so b song.mp3, written by the fixture, is newer.
        File(music, "a song.mp3").setLastModified(1_000_000L)
        open(browser, music)
        activity.findViewById<View>(R.id.folders_sort).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0L)
        // Live stays on top; only the files swap places.
        waitFor("the newest file first") { browser.adapter!!.items.map { it.displayName } == listOf("Live", "b song.mp3", "a song.mp3") }
        assertEquals(1, Options.localTracksOrder)
    }

    /** Opens the menu of row [row] of the shown folder and picks [item]. */
    private fun pick(activity: MainActivity, browser: FolderBrowser, row: Int, item: Int) {
        // The row's menu button. The item's listener is called directly rather than by clicking
        // the menu.
        rows(activity, browser.view as RecyclerView)[row].findViewById<View>(R.id.file_action).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theFileMenuPlaysRenamesSetsTheRingtoneAddsToAPlaylistAndDeletesItsRowsFile() {
        val (activity, browser) = openLocalTab()
        open(browser, music)
        // Row 2 is b song.mp3; Play puts it at the queue's current position.
        pick(activity, browser, 2, R.id.file_play)
        assertEquals(File(music, "b song.mp3").absolutePath, Playlist.current.tracks[Options.playlistPosition].path)

        // OK on the name as it stands renames nothing and reports nothing wrong.
        pick(activity, browser, 2, R.id.file_rename)
        waitFor("the name dialog") { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.dialog_input) != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Either there is no toast or it is some other text; only the error toast fails.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != activity.getString(R.string.something_went_wrong))
        pick(activity, browser, 2, R.id.file_rename)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        // The name is typed with no extension and the file keeps .mp3, as the next check on c
        // song.mp3 shows.
        rename.findViewById<EditText>(R.id.dialog_input)!!.setText("c song")
        // An alert dialog of the app's theme: its buttons read on its dark ground.
        app.playlist.assertReadable(rename.getButton(DialogInterface.BUTTON_POSITIVE))
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Live", "a song.mp3", "c song.mp3"), browser.adapter!!.items.map { it.displayName })
        assertTrue(File(music, "c song.mp3").exists() && !File(music, "b song.mp3").exists())

        // The system lets the user allow changing the ringtone only to an app that declares it.
        assertTrue(Manifest.permission.WRITE_SETTINGS in activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS)
        // Row 1 is a song.mp3. It becomes the default ringtone, stored as a file Uri.
        pick(activity, browser, 1, R.id.file_ringtone)
        assertEquals(Uri.fromFile(File(music, "a song.mp3")), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
        assertEquals(activity.getString(R.string.saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Edit opens the file in the ringtone cutter.
        pick(activity, browser, 1, R.id.file_edit)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(com.at.components.cutter.MediaEditActivity::class.java.name, edit.component!!.className)
        assertEquals(Uri.fromFile(File(music, "a song.mp3")), edit.data)

        // Opens the playlist picker as a dialog fragment tagged add_to_playlist.
        pick(activity, browser, 1, R.id.file_add_to_playlist)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("add_to_playlist") is SearchableListDialog)
        // "Add to" the last playlist says where the file goes, and it goes there.
        val db = app.playlist.PlaylistDao.open(activity)
        // A name with a slash, so the toast and the insert are checked with it as it stands.
        Options.lastModifiedPlaylistId = app.playlist.PlaylistDao.insertPlaylist(db, "AC/DC", "", app.playlist.PlaylistDao.TYPE_USER)
        Options.lastModifiedPlaylistName = "AC/DC"
        // Goes to the playlist stored in lastModifiedPlaylistId and shows lastModifiedPlaylistName
        // in the toast.
        pick(activity, browser, 1, R.id.file_add_to_last)
        assertEquals("Saved to AC/DC", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        waitFor("the file in AC/DC") {
            app.playlist.PlaylistDao.loadTracks(db, Options.lastModifiedPlaylistId).singleOrNull()?.path == File(music, "a song.mp3").absolutePath
        }

        // Added to the library, it is indexed for the device's song lists.
        pick(activity, browser, 1, R.id.file_add_to_library)
        // The media scanner got the file's path.
        assertTrue(File(music, "a song.mp3").absolutePath in org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths())

        // Row 2 is now c song.mp3 after the rename. Deleting it leaves two rows and removes the
        // file.
        pick(activity, browser, 2, R.id.file_delete)
        waitFor("the deleted row gone") { browser.adapter!!.items.size == 2 }
        assertTrue(!File(music, "c song.mp3").exists())
    }

    @Test
    fun theLocalTabShownAgainListsAFileAddedMeanwhile() {
        val (activity, browser) = openLocalTab()
        open(browser, music)
        // The tab is left; the file is written while another tab shows, then the tab at position 3
        // is shown again.
        app.tabs.TabsManager.tabLayout!!.getTabAt(0)!!.select()
        File(music, "d song.mp3").writeBytes(ByteArray(16))
        app.tabs.TabsManager.tabLayout!!.getTabAt(3)!!.select()
        waitFor("the new file's row") { browser.adapter!!.items.any { it.displayName == "d song.mp3" } }
        // Back from the background, too.
        screen.pause().stop()
        File(music, "e song.mp3").writeBytes(ByteArray(16))
        screen.restart().resume()
        waitFor("the next new file's row") { browser.adapter!!.items.any { it.displayName == "e song.mp3" } }
    }

    @Test
    fun aFolderMenusPlayFolderPutsTheFolderFilesInTheQueue() {
        // A dot in its name makes it no file.
        val live = File(music, "Album Vol. 2").apply { mkdirs() }
        // one.mp3 is dated 1_000_000 and two.mp3 2_000_000, so with newest first the queue
        // expected below is two.mp3 then one.mp3: files.reversed().
        val files = listOf("one.mp3", "two.mp3").mapIndexed { i, name -> File(live, name).apply { writeBytes(ByteArray(16)); setLastModified(1_000_000L * (i + 1)) }.absolutePath }
        val (activity, browser) = openLocalTab()
        // Turned on so the test can see the new queue turn it off.
        Options.shuffle = true
        // In the order that the Sort button picked: newest first.
        Options.localTracksOrder = 1
        open(browser, music)
        // The first row's menu button. The queue check below passes only if this row is the album
        // folder.
        rows(activity, browser.view as RecyclerView)[0].findViewById<View>(R.id.file_action).performClick()
        // The folder's files are found off the main thread before its menu shows.
        waitFor("the folder's menu") { ShadowPopupMenu.getLatestPopupMenu()?.let { shadowOf(it).isShowing } == true }
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the folder menu's play-folder action directly through its listener.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.file_folder_action))
        waitFor("the folder's files in the queue") { Playlist.current.tracks.map { it.path } == files.reversed() }
        // A new list: shuffle goes off, so that unshuffling does not bring back the list before.
        assertFalse(Options.shuffle)
        assertEquals(activity.getString(R.string.tracks_loaded), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFileMenuSharesTheFileItself() {
        val (activity, browser) = openLocalTab()
        open(browser, music)
        // Row 1 is a song.mp3.
        pick(activity, browser, 1, R.id.file_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent; this getParcelableExtra form takes the class it
        // returns.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("audio/mpeg", send.type)
        // The stream is the file's own Uri, not a copy.
        assertEquals(Uri.fromFile(File(music, "a song.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.listen_to_this_track)))
    }

    @Test
    fun theFileMenuLoadOffersTheSavedPlaylistsAndTheChosenOneGetsTheFile() {
        val (activity, browser) = openLocalTab()
        open(browser, music)
        pick(activity, browser, 1, R.id.file_load)
        waitFor("the playlist picker") { activity.supportFragmentManager.findFragmentByTag("add_to_playlist") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("add_to_playlist") as app.ui.dialogs.SearchableListDialog
        val list = picker.dialog!!.findViewById<android.widget.ListView>(R.id.dialog_list)
        // The picker's row for the favorites playlist, found by its id rather than by its
        // position.
        val row = (0 until list.count).first { (list.getItemAtPosition(it) as app.ui.dialogs.ListItem).trackId == app.playlist.PlaylistDao.FAVORITES_ID }
        list.performItemClick(null, row, 0L)
        val path = File(music, "a song.mp3").absolutePath
        // Waits until the favorites playlist holds the file's path.
        waitFor("the file in the playlist") {
            app.playlist.PlaylistDao.loadTracks(app.playlist.PlaylistDao.open(activity), app.playlist.PlaylistDao.FAVORITES_ID).any { it.path == path }
        }
    }
}
