package com.at.ui.themes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.ListView
import app.playlist.startMainActivity
import app.playlist.tapDrawerItem
import app.playlist.waitFor
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The drawer's themes screen: a picked theme is kept, the main screen is made again with it and the themes screen closes. */
@RunWith(RobolectricTestRunner::class)
class ThemesTest {
    private fun openThemes(main: MainActivity): ThemesActivity {
        tapDrawerItem(main, R.id.nav_themes)
        return Robolectric.buildActivity(ThemesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun list(themes: ThemesActivity) = themes.supportFragmentManager.fragments.single().requireView() as ListView

    private fun tapRow(themes: ThemesActivity, row: Int) {
        val list = list(themes)
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theLightThemeIsKeptAndTheMainScreenIsMadeAgain() {
        val main = startMainActivity()
        // The app starts dark, as its text colours are drawn for.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        // A list opened on a tab and the sleep timer stay with the old screen; the new one builds its tabs anew.
        app.tabs.TabsManager.adapter!!.pageAt(0).show(com.at.tracklist.MainFragment.forList(app.playlist2.Playlist()), true)
        main.openSleepTimer()
        ShadowLooper.idleMainLooper()
        val themes = openThemes(main)
        // It follows the app's theme, not the phone's day or night.
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, themes.delegate.localNightMode)
        assertEquals("Light", list(themes).adapter.getItem(1))
        tapRow(themes, 1)
        assertTrue(Options.light)
        assertEquals(11, Options.theme)
        assertTrue(themes.isFinishing)
        assertNotSame(main, BaseApplication.mainActivity)
        assertEquals(0, BaseApplication.mainActivity!!.supportFragmentManager.backStackEntryCount)
        org.junit.Assert.assertNull(BaseApplication.mainActivity!!.supportFragmentManager.findFragmentByTag("sleep_timer"))
        assertEquals(Configuration.UI_MODE_NIGHT_NO, BaseApplication.mainActivity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun thePictureRowAsksForAPictureThatACustomThemeKeepsAsItsBackground() {
        val main = startMainActivity()
        // Without storage the main screen asks; allowed once the themes screen has closed, it picks nothing.
        tapDrawerItem(main, R.id.nav_themes)
        val closed = Robolectric.buildActivity(ThemesActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        tapRow(closed.get(), 2)
        closed.pause().stop().destroy()
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        tapRow(openThemes(main), 0)
        // A picture picked later is given to the theme already in use.
        val themes = openThemes(BaseApplication.mainActivity!!)
        tapRow(themes, 2)
        val pick = shadowOf(themes).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        val picture = File.createTempFile("picked", ".jpg").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        }
        SlowPictures.file = picture
        SlowPictures.readable = true
        Robolectric.setupContentProvider(SlowPictures::class.java, "com.at.test.pictures")
        val start = System.currentTimeMillis()
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.at.test.pictures/p.jpg")))
        // A picture that is not on the phone comes slowly; the screen does not wait for it.
        assertTrue(System.currentTimeMillis() - start < 1000)
        // The picker opened again and left with Back keeps the picture picked before.
        tapRow(themes, 2)
        shadowOf(themes).receiveResult(shadowOf(themes).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // Themes left with Back: the right to read the picked link ends with it. A theme picked later keeps the picture.
        SlowPictures.asked.await(5, java.util.concurrent.TimeUnit.SECONDS)
        themes.finish()
        SlowPictures.readable = false
        val bytes = picture.readBytes()

        val later = openThemes(BaseApplication.mainActivity!!)
        tapRow(later, 0)
        assertTrue(later.isFinishing)
        // The background is named from the custom name's hash code.
        val background = File(themes.filesDir, "${Options.customTheme.hashCode()}.jpg")
        waitFor("the background") { background.exists() && background.readBytes().contentEquals(bytes) }
        assertEquals(false, Options.light)
        // The main screen, made again with the theme, shows it behind its pages.
        waitFor("the main screen's background") { BaseApplication.mainActivity!!.window.decorView.background is android.graphics.drawable.BitmapDrawable }
        // The other custom theme keeps the background.
        picture.delete()
        tapRow(openThemes(BaseApplication.mainActivity!!), 1)
        app.playlist.settle(500)
        assertTrue(Options.light && background.readBytes().contentEquals(bytes))
    }
}

/** A picture source that answers slowly, as one in the cloud does, and only while the screen that picked from it lasts. */
class SlowPictures : android.content.ContentProvider() {
    override fun openFile(uri: Uri, mode: String): android.os.ParcelFileDescriptor {
        if (!readable) throw SecurityException("the screen that picked it has ended")
        asked.countDown()
        Thread.sleep(1500)
        return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
    }
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: android.content.ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        var readable = false
        val asked = java.util.concurrent.CountDownLatch(1)
        lateinit var file: File
    }
}
