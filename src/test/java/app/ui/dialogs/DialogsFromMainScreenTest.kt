package app.ui.dialogs

import app.playlist.shownDialog
import app.playlist.tapDrawerItem
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core2.NowPlaying
import app.core3.GenreCatalog2
import app.playlist.startMainActivity
import app.playlist.waitFor
import billing.BillingManager
import com.at.MainActivity
import com.at.R
import com.at.SettingsActivity
import com.at.components.options.Options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The dialogs that the main screen's items lead to, and their buttons. */
@RunWith(RobolectricTestRunner::class)
class DialogsFromMainScreenTest {
    /** Cancels the shown rate dialog; the prompt to rate the app on the store follows. */
    private fun cancelRating(activity: MainActivity): AlertDialog {
        shownDialog<RatingDialogFragment2>(activity).dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        return prompt
    }

    @Test
    fun theRateDialogCancelledAsksAgainRetryRatesAndDeleteOpensTheStore() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_rate)
        val prompt = cancelRating(activity)
        assertEquals(activity.getString(R.string.delete), prompt.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.overwrite), prompt.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        // Rate here: the rate dialog again.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        val again = cancelRating(activity)

        // Rate: the app's store listing, and the prompt is not to come back.
        Options.noRatePrompt = false
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains(activity.packageName))
        assertTrue(Options.noRatePrompt)
        assertTrue(!again.isShowing)
        // Nor after a later cancelled rating.
        tapDrawerItem(activity, R.id.nav_rate)
        shownDialog<RatingDialogFragment2>(activity).dialog!!.cancel()
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun aPremiumUserManagesTheSubscriptionFromSettings() {
        BillingManager.subscribed = true
        try {
            val activity = startMainActivity()
            tapDrawerItem(activity, R.id.nav_settings)
            val controller = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            controller.get().findViewById<View>(R.id.buttonGoPremium).performClick()
            ShadowLooper.idleMainLooper()
            // Turned, the screen keeps the dialog open.
            val settings = controller.recreate().get()
            ShadowLooper.idleMainLooper()
            val choice = settings.supportFragmentManager.findFragmentByTag("manage_subscription") as ChoiceDialogFragment
            assertEquals(settings.getString(R.string.already_premium_user), choice.requireView().findViewById<TextView>(R.id.tv_message).text)
            choice.requireView().findViewById<View>(R.id.btn_button).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(GenreCatalog2.manageSubscriptionsUrl.value, shadowOf(settings).nextStartedActivity.dataString)
            // Its other button closes the settings.
            settings.findViewById<View>(R.id.buttonGoPremium).performClick()
            ShadowLooper.idleMainLooper()
            (settings.supportFragmentManager.findFragmentByTag("manage_subscription") as ChoiceDialogFragment).requireView().findViewById<View>(R.id.btn_button2).performClick()
            assertTrue(settings.isFinishing)
        } finally {
            BillingManager.subscribed = false
        }
    }

    /** The media store, answering with two songs as the device's music (or, asked for an id alone, the id of the file named). */
    class TwoSongs : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // The second song is the newer one.
                val music = context!!.cacheDir
                for (song in listOf(arrayOf<Any>(1L, "First song", "Artist", "Album", 7L, "$music/first.mp3", 2000L),
                    arrayOf<Any>(2L, "Second song", "Artist", "Album", 7L, "$music/second.mp3", 2000L))
                    .let { if (sort?.startsWith(MediaStore.Audio.Media.DATE_ADDED) == true) it.reversed() else it }) {
                    if (projection!!.size > 1) addRow(song) else if (args?.firstOrNull() == song[5]) addRow(arrayOf(song[0]))
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun theLocalTracksDialogListsTheDevicesMusicAndATappedSongPlays() {
        Robolectric.setupContentProvider(TwoSongs::class.java, MediaStore.AUTHORITY)
        for (name in listOf("first.mp3", "second.mp3")) java.io.File(RuntimeEnvironment.getApplication().cacheDir, name).writeText("")
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_local_tracks)
        // Storage is asked for first; once the user allows it, the dialog opens.
        val asked = shadowOf(activity).lastRequestedPermission
        // A device refuses at once a permission that the manifest does not declare.
        val declared = activity.packageManager.getPackageInfo(activity.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertEquals(emptyList<String>(), asked.requestedPermissions.filter { it !in declared })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        val dialog = shownDialog<LocalTracksDialog>(activity)
        val list = dialog.childFragmentManager.fragments.filterIsInstance<TrackListFragment>().single()
        waitFor("the songs") { list.adapter?.itemCount == 2 }
        // In the Local tab's order, by name unless the user picks newest first.
        val root = dialog.dialog!!.window!!.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        assertEquals("Second song", list.recyclerView!!.getChildAt(1).findViewById<TextView>(R.id.track_row_title).text)
        assertEquals("Artist", list.recyclerView!!.getChildAt(1).findViewById<TextView>(R.id.track_row_subtitle).text.toString())
        // A song whose album's art cannot be read shows the cover placeholder.
        waitFor("the row's picture") { list.recyclerView!!.getChildAt(1).findViewById<android.widget.ImageView>(R.id.track_row_icon).drawable != null }
        list.recyclerView!!.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Second song", NowPlaying.currentTrack().title)
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
        // The player's pager shows the album's art of the device's songs.
        waitFor("the album's art") { NowPlaying.currentTrack().artwork.endsWith("albumart/7") }
        // The stored queue keeps it, so the song has its art after a restart.
        val queue = app.playlist.PlaylistDao.getQueueTrackId(activity, app.playlist.PlaylistDao.TYPE_QUEUE)
        assertTrue(app.playlist.PlaylistDao.loadTracks(app.database.AppDatabase.open(activity), queue).single().artwork.endsWith("albumart/7"))
        // Shared (the player's track menu), the device's song goes as its file.
        activity.miniPlayer!!.performClick()
        waitFor("the player") { activity.isSheetExpanded() }
        activity.findViewById<View>(R.id.playerMore).performClick()
        ShadowLooper.idleMainLooper()
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val share = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as Pair<*, *>).first == activity.getString(R.string.share) }
        menu.performItemClick(menu.adapter.getView(share, null, menu), share, menu.adapter.getItemId(share))
        waitFor("the chooser") { shadowOf(activity).peekNextStartedActivity()?.action == android.content.Intent.ACTION_CHOOSER }
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals("audio/mpeg", send.type)
        assertEquals("content://media/external/audio/media/2", send.getParcelableExtra(android.content.Intent.EXTRA_STREAM, Uri::class.java).toString())
    }

    @Test
    fun theYouTubeSignInShowsItsWebPage() {
        val activity = startMainActivity()
        tapDrawerItem(activity, R.id.nav_youtube_login)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        fun webView(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
        val page = webView(dialog.window!!.decorView)!!
        // The page's address is hidden in the code and stays so.
        assertTrue(shadowOf(page).lastLoadedUrl.isNotEmpty())
        assertTrue(page.settings.javaScriptEnabled)
    }
}
