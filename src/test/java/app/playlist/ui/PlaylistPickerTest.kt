/*
 * Drives the main screen under Robolectric from the drawer's import dialog into the account's
 * playlist picker. The LocalPages rule answers the channel, playlist-list and playlist-item
 * requests by path. Helpers tap a row of the import dialog at its middle, then take either the
 * account chooser's intent or the link's input dialog. Tests feed the chooser a result and wait
 * for the picker's rows. The slow flag and the release latch are shared between the server handler
 * and a test, and GoogleAuthUtil.grantedToken is set per test and cleared after each one.
 */
package app.playlist.ui

import android.widget.ListView
import app.database.AppDatabase
import app.playlist.LocalPages
import app.playlist.startMainActivity
import app.playlist.waitFor
import com.at.BaseApplication
import com.at.R
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.material.navigation.NavigationView
import org.robolectric.Shadows.shadowOf

/**
 * The account's YouTube playlists (served locally) open in the picker (PlaylistPickerDialog);
 * typing filters it, and a tapped playlist is imported through PlaylistImporter into SQLite.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistPickerTest {
    /**
     * When true, the channels answer waits on release; only the slow-list test sets it.
     */
    private var slow = false
    /** Holds the slow answer until the test has seen the progress dialog. */
    private val release = java.util.concurrent.CountDownLatch(1)

    /**
     * The when is checked in order, so the slow channels branch must stay above the plain one or a
     * slow run would be answered at once.
     */
    @get:Rule
    val pages = LocalPages(routeFetchClient = true) { request ->
        val path = request.path!!
        return@LocalPages when {
            // The await runs inside the handler on the server's thread, so the response is held
            // there; the 30 s timeout sends it anyway if nothing counts down.
            path.contains("/channels?") && slow -> MockResponse().also { release.await(30, java.util.concurrent.TimeUnit.SECONDS) }
                .setBody("""{"items":[{"contentDetails":{"relatedPlaylists":{}}}]}""")
            // An empty relatedPlaylists adds no likes or uploads entries, so only the two listed
            // playlists reach the picker.
            path.contains("/channels?") -> MockResponse().setBody("""{"items":[{"contentDetails":{"relatedPlaylists":{}}}]}""")
            // One page with no nextPageToken: PL1 "Chill" and PL2 "Running".
            path.contains("/playlists?") -> MockResponse().setBody("""{"items":[""" +
                """{"id":"PL1","snippet":{"title":"Chill"},"contentDetails":{"itemCount":2}},""" +
                """{"id":"PL2","snippet":{"title":"Running"},"contentDetails":{"itemCount":1}}]}""")
            // Only PL2 has items served; any other playlist's items fall through to 404.
            path.contains("playlistId=PL2") -> MockResponse().setBody(
                """{"items":[{"snippet":{"title":"Song r","resourceId":{"videoId":"r"}}}]}""")
            else -> MockResponse().setResponseCode(404)
        }
    }

    @Before
    fun serve() {
        // Drops lists cached by earlier tests, so each test's requests really reach the server.
        BaseApplication.cacheStore.clear()
    }

    @After
    fun stop() {
        // Unblocks a handler still waiting; counting down a latch already at zero does nothing, so
        // this is harmless after the slow test has released it.
        release.countDown()
        // The consent test relies on starting without a token.
        GoogleAuthUtil.grantedToken = null
    }

    /** The drawer's import item, then a touch on the middle of the view [row] of its dialog. */
    private fun tapImportRow(activity: com.at.MainActivity, row: Int) {
        // Runs the menu action directly, without opening the drawer; idling lets the dialog
        // fragment be shown.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_import, 0)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("playlist_import") as PlaylistDialogFragment
        // The account button's picture shows on its key.
        app.playlist.assertIconShows(dialog.requireView().findViewById(R.id.image_close))
        val root = dialog.requireView()
        val target = root.findViewById<View>(row)
        // Window positions of the row and the root are subtracted to get the row's middle in root
        // coordinates. For example, a row at (120, 400) sized 200×60 under a root at (20, 100)
        // gives (200, 330).
        val spot = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        val x = spot[0] - origin[0] + target.width / 2f
        val y = spot[1] - origin[1] + target.height / 2f
        // A down then an up, dispatched to the root, so the touch goes through the dialog's own
        // hit testing and reaches whatever view lies at that point.
        for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /** The import dialog's YouTube account row, its words tapped: the account chooser is asked for. */
    private fun importFromTheAccount(activity: com.at.MainActivity): Intent {
        tapImportRow(activity, R.id.text_connect_youtube_account)
        // The chooser is started for a result; tests answer it with receiveResult.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** The import dialog's link row: the link's input dialog. */
    private fun linkInput(activity: com.at.MainActivity): AlertDialog {
        tapImportRow(activity, R.id.text_help)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun pickerRows(activity: com.at.MainActivity): Int {
        // The picker appears only after the network answer, which arrives on another thread, so it
        // is polled by tag before the cast.
        waitFor("the picker") { activity.supportFragmentManager.findFragmentByTag("playlist_picker") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("playlist_picker") as PlaylistPickerDialog
        return picker.requireView().findViewById<ListView>(R.id.picker_dialog_view).adapter.count
    }

    @Test
    fun anAccountPickedWithAGivenTokenListsItsPlaylists() {
        // Granted before the chooser returns, so no consent screen is asked for.
        GoogleAuthUtil.grantedToken = "tok"
        val activity = startMainActivity()
        val chooser = importFromTheAccount(activity)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@example.com"))
        // Two rows: PL1 and PL2, with no related playlists added.
        assertEquals(2, pickerRows(activity))
        assertEquals("tok", activity.token)

        // A playlist found by the picker's filter and picked is imported.
        val picker = activity.supportFragmentManager.findFragmentByTag("playlist_picker") as PlaylistPickerDialog
        val list = picker.requireView().findViewById<ListView>(R.id.picker_dialog_view)
        // The lower-case "run" leaves only "Running", so the filter is expected to ignore case.
        picker.requireView().findViewById<EditText>(R.id.picker_dialog_search_edit).setText("run")
        waitFor("the filtered list") { list.adapter.count == 1 }
        // Position 0 of the filtered adapter is PL2.
        list.performItemClick(null, 0, 0L)
        // The import finishes asynchronously; its toast is the signal that it is done.
        waitFor("the import") { ShadowToast.getTextOfLatestToast() == "Playlist saved" }
        val stored = AppDatabase.open(null).rawQuery("select name from playlist where youtube_id = ?", arrayOf("PL2"))
            .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        assertEquals(listOf("Running"), stored)
        // A fragment still found by tag but no longer added counts as dismissed.
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("playlist_picker")?.takeIf { it.isAdded })
    }

    @Test
    fun aSlowListShowsTheProgressDialogUntilItIsRead() {
        GoogleAuthUtil.grantedToken = "tok"
        // Set before the chooser returns, so the channels request blocks.
        slow = true
        // Built with a controller rather than startMainActivity, so the test can stop and restart
        // it.
        val screen = org.robolectric.Robolectric.buildActivity(com.at.MainActivity::class.java).setup()
        val activity = screen.get()
        val chooser = importFromTheAccount(activity)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@example.com"))
        waitFor("the progress dialog") {
            // Each poll runs the main looper for 100 ms, so the dialog gets posted while the
            // server holds the answer.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            (ShadowDialog.getLatestDialog() as? android.app.ProgressDialog)?.isShowing == true
        }
        val progress = ShadowDialog.getLatestDialog()
        assertEquals("Please wait…", shadowOf(progress as android.app.ProgressDialog).message)
        // Read while the app is behind Home, the list is offered on the way back.
        screen.pause().stop()
        release.countDown()
        // The list is read and the dialog dismissed while the activity is stopped.
        waitFor("the list read") { !progress.isShowing && activity.accountPlaylists.isNotEmpty() }
        // On restart the picker is offered; pickerRows waits for it.
        screen.restart().resume()
        assertEquals(2, pickerRows(activity))
        assertEquals(false, progress.isShowing)
    }

    @Test
    fun anEmptyLinkLeavesTheAppRunning() {
        val activity = startMainActivity()
        val input = linkInput(activity)
        // Confirms the link dialog with its field left empty.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun withoutATokenTheConsentScreenIsAskedFor() {
        val activity = startMainActivity()
        val chooser = importFromTheAccount(activity)
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@example.com"))
        var consent: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // The consent request starts asynchronously after the account is chosen, so it is polled.
        waitFor("the consent screen") { consent = shadowOf(activity).nextStartedActivityForResult; consent != null }
        assertEquals(GoogleAuthUtil.ACTION_CONSENT, consent!!.intent.action)
        assertEquals(25007, consent!!.requestCode)
        // Granted before the consent result comes back, so the retry finds a token.
        GoogleAuthUtil.grantedToken = "tok"
        shadowOf(activity).receiveResult(consent!!.intent, Activity.RESULT_OK, Intent())
        assertEquals(2, pickerRows(activity))
    }

    @Test
    fun aLinkTypedInTheImportDialogOpensAndImportsItsPlaylist() {
        val activity = startMainActivity()
        val input = linkInput(activity)
        // A separate server for the link, outside the LocalPages rule.
        okhttp3.mockwebserver.MockWebServer().use { server ->
            server.enqueue(okhttp3.mockwebserver.MockResponse().setBody("""[{"id":"a1","title":"First song","stream_url":"http://127.0.0.1/a1.mp3",""" +
                """"downloadable":1,"user":{"username":"Band"},"playback_count":"5"}]"""))
            // The loader asks for up to three more pages while the list is short: they are empty.
            repeat(3) { server.enqueue(okhttp3.mockwebserver.MockResponse().setBody("[]")) }
            server.start()
            // The whole link is later stored as the playlist's youtube_id, as the query below uses
            // it.
            val link = server.url("/playlist?list=PL1").toString()
            input.findViewById<EditText>(R.id.dialog_input)!!.setText(link)
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // A lambda, so the join query runs again on each poll and for the final check.
            val stored = { AppDatabase.open(null).rawQuery("select t.title from playlist p join playlist_track pt on pt.playlist_id = p.id " +
                "join track t on t.id = pt.track_id where p.youtube_id = ?", arrayOf(link)).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } } }
            waitFor("the import") { stored().isNotEmpty() }
            // The first request is the link's own path and query.
            assertEquals("/playlist?list=PL1", server.takeRequest().path)
            // Only the first page's track; the three empty pages add nothing.
            assertEquals(listOf("First song"), stored())
        }
    }
}
