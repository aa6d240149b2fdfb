package app.browser

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.nio.file.Files

/**
 * Job 14: the local-files page lists a folder (subfolders first, then its audio files), a tapped
 * file plays the folder's files from that row, and the row menu's delete removes the file.
 */
@RunWith(RobolectricTestRunner::class)
class FoldersFragmentTest {
    private val dir: File = Files.createTempDirectory("music").toFile().apply {
        File(this, "Albums").mkdir()
        File(this, "b song.mp3").writeBytes(ByteArray(16))
        File(this, "a song.wav").writeBytes(ByteArray(16))
        File(this, "notes.txt").writeText("not audio")
    }

    private fun openBrowser(): Pair<MainActivity, FolderBrowser> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FoldersFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val folders = activity.supportFragmentManager.fragments.filterIsInstance<FoldersFragment>().single()
        val browser = folders.childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
        browser.openFolder(dir.absolutePath)
        waitFor { browser.adapter!!.items.size == 3 }
        return Pair(activity, browser)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    @Test
    fun aFolderListsItsSubfolderThenItsAudioFilesAndATapPlaysFromThatFile() {
        val (_, browser) = openBrowser()
        val items = browser.adapter!!.items
        assertEquals(listOf("Albums", "a song.wav", "b song.mp3"), items.map { it.displayName })
        assertEquals(BrowserType.FOLDER, items[0].type)

        val list = browser.view as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The queue is the folder's two files and the tapped one (row 2, track 1) plays.
        assertEquals(listOf("a song.wav", "b song.mp3").map { File(dir, it).absolutePath }, Playlist.current.tracks.map { it.path })
        assertEquals(1, Options.playlistPosition)
        assertEquals(0L, Options.positionMs)

        // Tapping the folder opens it.
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { browser.currentPath == File(dir, "Albums").absolutePath && browser.adapter!!.items.isEmpty() }
    }

    @Test
    fun deleteFromTheRowMenuRemovesTheFileAndItsRow() {
        val (_, browser) = openBrowser()
        val adapter = browser.adapter!!
        FileMenuItemClickListener(adapter, 2, "").onMenuItemClick(RoboMenuItem(R.id.file_delete))
        waitFor { adapter.items.size == 2 }
        assertFalse(File(dir, "b song.mp3").exists())
        assertEquals(listOf("Albums", "a song.wav"), adapter.items.map { it.displayName })
        // A stale position does nothing.
        FileMenuItemClickListener(adapter, 5, "").onMenuItemClick(RoboMenuItem(R.id.file_delete))
        assertTrue(File(dir, "a song.wav").exists())
    }
}
