package app.core3

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** For the file browser, the backup, the ringtone and incoming files: the app's folders sit under the storage root. */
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
}
