package app.browser

import android.content.Intent
import android.os.Looper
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
 * Dropbox sign-in; the token the sign-in hands back (given here) is kept in Options.dropbox.
 */
@RunWith(RobolectricTestRunner::class)
class DropboxPageTest {
    @Test
    fun theDropboxPageSignsInAndKeepsTheToken() {
        Options.dropbox = ""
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
    }
}
