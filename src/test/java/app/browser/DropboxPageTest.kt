package app.browser

import android.content.Intent
import android.os.Looper
import app.core2.PlayerController
import app.core3.DropboxFilesTest
import app.playlist.waitFor
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.dropbox.core.android.AuthActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 14, Dropbox: the drawer's Dropbox item opens the Dropbox folders page, which starts the
 * Dropbox sign-in; the token the sign-in hands back (given here) is kept in Options.dropbox, the
 * root is listed, a folder row opens it and a file row plays from its temporary link (the Dropbox API answered here).
 */
@RunWith(RobolectricTestRunner::class)
class DropboxPageTest {
    @Test
    fun theDropboxPageSignsInAndKeepsTheToken() {
        Options.dropbox = ""
        DropboxFilesTest.answerApi { route, body ->
            when {
                route == "2/files/list_folder" -> 200 to DropboxFilesTest.page(listOf(DropboxFilesTest.file("b.mp3"), DropboxFilesTest.folder("Zed")), "c1", false)
                route == "2/files/get_temporary_link" && body.contains("/Music/b.mp3") ->
                    200 to """{"metadata":{${DropboxFilesTest.file("b.mp3").substringAfter("\"file\",")},"link":"https://dl.example/b"}"""
                else -> 404 to ""
            }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_dropbox, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val page = MainActivity.getSelectedPage()!!.state() as FoldersFragment
        val browser = page.childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
        assertEquals(1, browser.foldersType)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token1").putExtra("UID", "1")
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Options.dropbox.contains("token1"))

        waitFor("the Dropbox rows") { browser.adapter!!.items.size == 2 }
        browser.onRowClick(0)
        waitFor("the folder Zed") { browser.currentPath == "/Music/Zed" && browser.adapter!!.items.size == 2 }
        browser.onRowClick(1)
        assertEquals("https://dl.example/b", PlayerController.uriOf(Playlist.current.tracks[Options.playlistPosition]).toString())
    }
}
