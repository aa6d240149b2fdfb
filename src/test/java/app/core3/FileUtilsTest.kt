package app.core3

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Job 14 (and the backup, ringtone and incoming-file jobs): the file rules. The app's folders sit
 * under the storage root; a shared file is named by its provider, else by its path; files are
 * created with their folders and copied whole.
 */
@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    @Test
    fun theAppFoldersSitUnderTheStorageRoot() {
        // The root is read once per run; an earlier test's sandbox may have read it first.
        val root = FileUtils.storageRoot.value as String
        assertEquals(Environment.getExternalStorageDirectory().name, File(root).name)
        assertEquals("$root/Music/atplayer/", FileUtils.getExternalRoot())
        assertEquals("$root/Music/atplayer/attachments/", FileUtils.filesRoot.value)
        assertEquals("$root/Music/atplayer/Sounds/Ringtones/", FileUtils.tempDir.value)
        assertEquals("Music/atplayer/a.mp3", FileUtils.stripRoot("$root/Music/atplayer/a.mp3"))
        assertEquals("/other/a.mp3", FileUtils.stripRoot("/other/a.mp3"))
    }

    @Test
    fun aSharedFileIsNamedByItsProviderElseByItsPath() {
        Robolectric.setupContentProvider(NamedProvider::class.java, "files.test")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals("Song name.mp3", FileUtils.getDisplayName(context, Uri.parse("content://files.test/42")))
        assertEquals("b.mp3", FileUtils.getDisplayName(context, Uri.parse("file:///sdcard/a/b.mp3")))
    }

    @Test
    fun filesAreCreatedWithTheirFoldersAndCopiedWhole() {
        val base = File(System.getProperty("java.io.tmpdir"), "fileutils-" + System.nanoTime())
        val source = File(base, "in.bin")
        assertTrue(FileUtils.createFileWithParents(source))
        source.writeBytes(ByteArray(100_000) { it.toByte() })
        val target = File(base, "x/y/out.bin")
        assertTrue(FileUtils.createFileWithParents(target))
        FileUtils.copyStream(FileInputStream(source), FileOutputStream(target))
        assertTrue(source.readBytes().contentEquals(target.readBytes()))
        base.deleteRecursively()
    }

    @Test
    fun removingAPartKeepsALeadingSlash() {
        assertEquals("/c.mp3", FileUtils.removeSubstring("/a/b/c.mp3", "/a/b"))
        assertEquals("/b", FileUtils.removeSubstring("a/b", "a"))
        assertEquals("/", FileUtils.removeSubstring("/a", "/a"))
        assertEquals("/a/b", FileUtils.removeSubstring("/a/b", "/x"))
        assertEquals("", FileUtils.removeSubstring("", "/a"))
    }

    /** A provider that names every file "Song name.mp3". */
    class NamedProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("Song name.mp3")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
