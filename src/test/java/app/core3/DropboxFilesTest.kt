package app.core3

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browser.BrowserType
import app.browser.FolderBrowser
import app.browser.FoldersFragment
import app.playlist.waitFor
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.R
import com.at.player.PlayerService
import com.dropbox.core.android.AuthActivity
import app.core2.CastHelper
import com.google.android.material.navigation.NavigationView
import com.at.components.options.Options
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import android.widget.PopupMenu
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.UnknownHostException

/**
 * DropboxFiles lists a folder page by page and gets a file's link through the
 * real Dropbox SDK. No network is reached: the SDK's https calls to api.dropboxapi.com are answered
 * here with the JSON the Dropbox API gives (every other host is unknown).
 */
@RunWith(RobolectricTestRunner::class)
class DropboxFilesTest {
    /** The calls made: route, then request body. */
    private val calls = java.util.concurrent.CopyOnWriteArrayList<Pair<String, String>>()
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private val onMainThread = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        responder = { route, body ->
            calls += route to body
            if (Looper.myLooper() == Looper.getMainLooper()) onMainThread += route
            answers[route] ?: (404 to "")
        }
        if (!installed) {
            installed = true
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") FakeHandler else null }
        }
        Options.dropbox = """{"access_token":"token1"}"""
    }

    @Test
    fun listsEveryPageFoldersFirst() {
        // Names sort with no regard to case, and a file that the player does not play (an album's cover) is not listed, as on the device.
        answers["2/files/list_folder"] = 200 to page(listOf(file("B.mp3"), folder("Zed"), file("cover.jpg")), "c1", true)
        answers["2/files/list_folder/continue"] = 200 to page(listOf(folder("alpha"), file("a.mp3")), "c2", false)

        val items = runBlocking { DropboxFiles().listFolder("/Music") }

        assertEquals(listOf("/Music/alpha", "/Music/Zed", "/Music/a.mp3", "/Music/B.mp3"), items.map { it.path })
        assertEquals(listOf(BrowserType.FOLDER, BrowserType.FOLDER, BrowserType.FILE, BrowserType.FILE), items.map { it.type })
        assertEquals(listOf("2/files/list_folder", "2/files/list_folder/continue"), calls.map { it.first })
        assertTrue(calls[0].second.contains("\"path\":\"/Music\""))
        assertTrue(calls[1].second.contains("\"cursor\":\"c1\""))
        // The tracks keep the rows' order, so a row's position is its track's index.
        assertEquals(listOf("/Music/alpha", "/Music/Zed", "/Music/a.mp3", "/Music/B.mp3"), DropboxFiles.toTracks(items).map { it.id })
        assertTrue(DropboxFiles.toTracks(items)[2].isDropboxFolder)
    }

    @Test
    fun aFailedListingGivesNoItems() {
        answers["2/files/list_folder"] = 409 to
            """{"error_summary":"path/not_found/..","error":{".tag":"path","path":{".tag":"not_found"}}}"""

        assertEquals(emptyList<Any>(), runBlocking { DropboxFiles().listFolder("/Gone") })

        // A later page that fails ends the listing with the pages before it.
        answers["2/files/list_folder"] = 200 to page(listOf(file("a.mp3")), "c1", true)
        answers["2/files/list_folder/continue"] = 409 to """{"error_summary":"reset/..","error":{".tag":"reset"}}"""
        assertEquals(listOf("/Music/a.mp3"), runBlocking { kotlinx.coroutines.withTimeout(5000) { DropboxFiles().listFolder("/Music") } }.map { it.path })
    }

    @Test
    fun linkLookupCollapsesDoubledQuotes() {
        answers["2/files/get_temporary_link"] = 200 to """{"metadata":${file("it's.mp3").removePrefix("{\".tag\":\"file\",").let { "{$it" }},"link":"https://dl.example/t"}"""

        assertEquals("https://dl.example/t", DropboxFiles.queryValue("/Music/it''s.mp3"))
        assertTrue(calls.single().second.contains("\"path\":\"/Music/it's.mp3\""))
    }

    @Test
    fun noCredentialNoCall() {
        Options.dropbox = ""
        assertEquals("", DropboxFiles.queryValue("/Music/a.mp3"))
        assertEquals(emptyList<Any>(), runBlocking { DropboxFiles().listFolder("") })
        assertTrue(calls.isEmpty())
    }

    /**
     * From the main screen: the drawer's Dropbox item opens the Dropbox folders page, which starts
     * the Dropbox sign-in; the token it hands back (given here) is kept, the root is listed, a folder
     * row opens it and a file row plays from its temporary link.
     */
    @Test
    fun theDropboxPageSignsInListsAndAFileRowPlaysFromItsTemporaryLink() {
        Options.dropbox = ""
        answers["2/files/list_folder"] = 200 to page(listOf(file("b.mp3"), folder("Zed")), "c1", false)
        answers["2/files/get_temporary_link"] = 200 to """{"metadata":{${file("b.mp3").substringAfter("\"file\",")},"link":"https://dl.example/b"}"""
        val (service, controller) = startOnTheDropboxPage()
        val activity = controller.get()

        val page = MainActivity.getSelectedPage()!!.state() as FoldersFragment
        val browser = page.childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
        assertEquals(1, browser.foldersType)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token1").putExtra("UID", "1")
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Options.dropbox.contains("token1"))

        waitFor("the Dropbox rows") { browser.adapter!!.items.size == 2 }
        // A file row of the root.
        browser.adapter!!.listener!!(null, 1)
        waitFor("the file playing from its link") { playingUri() == "https://dl.example/b" }
        // The folder's files make the queue, not its subfolders.
        assertEquals(listOf("/Music/b.mp3"), Playlist.current.tracks.map { it.id })
        assertEquals("/Music/b.mp3", Playlist.current.tracks[Options.playlistPosition].id)
        assertTrue(calls.last().second.contains("\"path\":\"/Music/b.mp3\""))
        // A device refuses network calls on the main thread.
        assertTrue(onMainThread.isEmpty())
        browser.adapter!!.listener!!(null, 0)
        fun zedCalls() = calls.count { it.second.contains("\"path\":\"/Music/Zed\"") }
        waitFor("the folder Zed") { browser.currentPath == "/Music/Zed" && zedCalls() == 1 && browser.adapter!!.items.size == 2 }
        // The path bar's first crumb lists the root, which Dropbox names "".
        val bar = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.folders_header)
        app.playlist.layOut(bar)
        bar.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.crumb_text).performClick()
        waitFor("the root") { browser.currentPath == "" && calls.last().second.contains("\"path\":\"\"") }
        browser.adapter!!.listener!!(null, 0)
        waitFor("the folder Zed again") { browser.currentPath == "/Music/Zed" && zedCalls() == 2 && browser.adapter!!.items.size == 2 }

        // Back goes up to the root, then closes the Dropbox page; the next Back leaves the app.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("/Music", browser.currentPath)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("", browser.currentPath)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(!page.isAdded)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        PlayerService.playerController?.release()
        service.destroy()
    }

    /** A file tapped while an earlier file's link is still on its way plays, and a pause given meanwhile holds; the late link is dropped. */
    @Test
    fun aLateLinkDoesNotReplaceTheFileTappedAfterIt() {
        var firstLink = java.util.concurrent.CountDownLatch(1)
        twoFilesHoldingTheFirstLink { firstLink }
        val (service) = startOnTheDropboxPage()
        val browser = (MainActivity.getSelectedPage()!!.state() as FoldersFragment).childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
        waitFor("the Dropbox rows") { browser.adapter!!.items.size == 2 }

        browser.adapter!!.listener!!(null, 0)
        browser.adapter!!.listener!!(null, 1)
        waitFor("b playing") { playingUri() == "https://dl.example/b" }
        firstLink.countDown()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://dl.example/b", playingUri())
        // a tapped again, and the headset unplugged before its link comes: with b playing, then with b paused.
        repeat(2) {
            firstLink = java.util.concurrent.CountDownLatch(1)
            browser.adapter!!.listener!!(null, 0)
            shadowOf(Looper.getMainLooper()).idle()
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            shadowOf(Looper.getMainLooper()).idle()
            firstLink.countDown()
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(PlayerService.playerController!!.player!!.playWhenReady)
        }
        PlayerService.playerController?.release()
        service.destroy()
    }

    /** While a Cast session is on, a tapped Dropbox file goes to the device by the temporary link that the phone plays; a late link is not sent. */
    @Test
    fun aDropboxFileIsCastByItsTemporaryLink() {
        val firstLink = java.util.concurrent.CountDownLatch(1)
        twoFilesHoldingTheFirstLink { firstLink }
        val cast = com.at.player.RecordingCast(RuntimeEnvironment.getApplication())
        val (service) = startOnTheDropboxPage()
        CastHelper.sessionListener.onSessionStarted(cast.session, "session")
        try {
            val browser = (MainActivity.getSelectedPage()!!.state() as FoldersFragment).childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
            waitFor("the Dropbox rows") { browser.adapter!!.items.size == 2 }
            browser.adapter!!.listener!!(null, 0)
            browser.adapter!!.listener!!(null, 1)
            waitFor("the link cast") { cast.loaded.lastOrNull() == "https://dl.example/b" }
            firstLink.countDown()
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("https://dl.example/b", cast.loaded.last())
            assertTrue(onMainThread.isEmpty())
        } finally {
            CastHelper.castSession = null
            PlayerService.playerController?.release()
            service.destroy()
        }
    }

    /**
     * A Dropbox file row's menu: Download (ActionRunnable 1) saves the file from its temporary link
     * on the device, and "add to <last playlist>" stores it as a Dropbox track.
     */
    @Test
    fun aDropboxFileMenuDownloadsTheFileAndAddsItAsADropboxTrack() {
        okhttp3.mockwebserver.MockWebServer().use { server ->
            server.enqueue(okhttp3.mockwebserver.MockResponse().setBody("song bytes").throttleBody(5, 1, java.util.concurrent.TimeUnit.SECONDS))
            answers["2/files/list_folder"] = 200 to page(listOf(file("b.mp3"), folder("Vol. 2")), "c1", false)
            answers["2/files/get_temporary_link"] = 200 to """{"metadata":{${file("b.mp3").substringAfter("\"file\",")},"link":"${server.url("/b.mp3")}"}"""
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_dropbox, 0)
            shadowOf(Looper.getMainLooper()).idle()
            val page = MainActivity.getSelectedPage()!!.state() as FoldersFragment
            val browser = page.childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
            waitFor("the Dropbox rows") { browser.adapter!!.items.size == 2 }
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            // A folder, a dot in its name or not, has no file menu.
            (browser.view as RecyclerView).getChildAt(0).findViewById<View>(R.id.file_action).performClick()
            assertNull(ShadowPopupMenu.getLatestPopupMenu())
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // Share, which shares a file on the device, is not offered for a Dropbox file.
            assertFalse(menu.menu.findItem(R.id.file_share).isVisible)
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.file_permission_action))

            // In its Dropbox folder, so that a file of that name in another folder keeps its own copy.
            val saved = File(FileUtils.getExternalRoot(), "Dropbox/Music/b.mp3")
            // While it is written, the file keeps an audio file's extension: from Android 11 no other kind may be made in Music.
            waitFor("the file being written") { saved.parentFile!!.listFiles()?.isNotEmpty() == true }
            assertEquals(listOf("mp3"), saved.parentFile!!.listFiles()!!.map { it.extension })
            waitFor("the downloaded file") { saved.exists() && saved.readText() == "song bytes" }
            // Downloaded again, the file on the device takes its new content.
            server.enqueue(okhttp3.mockwebserver.MockResponse().setBody("new bytes"))
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.file_permission_action)) }
            waitFor("the file downloaded again") { saved.readText() == "new bytes" }
            // A download again that fails (here, an empty answer) leaves the file on the device as it was.
            server.enqueue(okhttp3.mockwebserver.MockResponse().setBody(""))
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.file_permission_action)) }
            waitFor("the failed download") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == activity.getString(R.string.something_went_wrong) }
            assertEquals("new bytes", saved.readText())

            val db = app.playlist.PlaylistDao.open(activity)
            Options.lastModifiedPlaylistId = app.playlist.PlaylistDao.insertPlaylist(db, "Last", "", app.playlist.PlaylistDao.TYPE_USER)
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            val again = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(again).onMenuItemClickListener.onMenuItemClick(again.menu.findItem(R.id.file_add_to_last))
            waitFor("the stored Dropbox track") {
                app.playlist.PlaylistDao.loadTracks(db, Options.lastModifiedPlaylistId).singleOrNull()?.isDropboxFolder == true
            }

            // Rename and Delete act on the file in Dropbox.
            answers["2/files/move_v2"] = 200 to """{"metadata":${file("c.mp3")}}"""
            answers["2/files/delete_v2"] = 200 to """{"metadata":${file("c.mp3")}}"""
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            val rename = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(rename).onMenuItemClickListener.onMenuItemClick(rename.menu.findItem(R.id.file_rename))
            waitFor("the name dialog") { ShadowDialog.getLatestDialog()?.findViewById<android.widget.EditText>(R.id.dialog_input) != null }
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dialog.findViewById<android.widget.EditText>(R.id.dialog_input)!!.setText("c")
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor("the renamed row") { browser.adapter!!.items.any { it.path == "/Music/c.mp3" } }
            assertTrue(calls.any { it.first == "2/files/move_v2" && it.second.contains("\"from_path\":\"/Music/b.mp3\"") && it.second.contains("\"to_path\":\"/Music/c.mp3\"") })
            (browser.view as RecyclerView).getChildAt(1).findViewById<View>(R.id.file_action).performClick()
            val delete = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(delete).onMenuItemClickListener.onMenuItemClick(delete.menu.findItem(R.id.file_delete))
            waitFor("the deleted row gone") { browser.adapter!!.items.size == 1 }
            assertTrue(calls.any { it.first == "2/files/delete_v2" && it.second.contains("\"path\":\"/Music/c.mp3\"") })
            assertTrue(onMainThread.isEmpty())
        }
    }

    /** A file menu opened while an earlier Delete still waits for Dropbox acts on its own file when the rows below move up. */
    @Test
    fun aFileMenuOpenedWhileADeleteWaitsActsOnItsOwnFile() {
        val held = java.util.concurrent.CountDownLatch(1)
        val base = responder
        responder = { route, body -> if (route == "2/files/delete_v2" && body.contains("a.mp3")) held.await(); base(route, body) }
        answers["2/files/list_folder"] = 200 to page(listOf(file("a.mp3"), file("b.mp3"), file("c.mp3")), "c1", false)
        answers["2/files/delete_v2"] = 200 to """{"metadata":${file("a.mp3")}}"""
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_dropbox, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val browser = (MainActivity.getSelectedPage()!!.state() as FoldersFragment).childFragmentManager.fragments.filterIsInstance<FolderBrowser>().single()
        waitFor("the Dropbox rows") { browser.adapter!!.items.size == 3 }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        fun menu(row: Int): PopupMenu {
            (browser.view as RecyclerView).getChildAt(row).findViewById<View>(R.id.file_action).performClick()
            return ShadowPopupMenu.getLatestPopupMenu()
        }
        val first = menu(0)
        shadowOf(first).onMenuItemClickListener.onMenuItemClick(first.menu.findItem(R.id.file_delete))
        val second = menu(1)
        held.countDown()
        waitFor("a's row gone") { browser.adapter!!.items.size == 2 }
        shadowOf(second).onMenuItemClickListener.onMenuItemClick(second.menu.findItem(R.id.file_delete))
        waitFor("the second row gone") { browser.adapter!!.items.size == 1 }
        assertEquals(listOf("/Music/c.mp3"), browser.adapter!!.items.map { it.path })
        assertEquals(listOf("/Music/a.mp3", "/Music/b.mp3"), calls.filter { it.first == "2/files/delete_v2" }.map { it.second.substringAfter("\"path\":\"").substringBefore("\"") })
    }

    /**
     * Starts the main screen with the player service that a row's play binds, as Android creates
     * and starts it, and opens the drawer's Dropbox page.
     */
    private fun startOnTheDropboxPage(): Pair<ServiceController<PlayerService>, ActivityController<MainActivity>> {
        val service = Robolectric.buildService(PlayerService::class.java).create()
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), PlayerService::class.java), Binder())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        service.withIntent(generateSequence { shadowOf(controller.get().application).nextStartedService }
            .first { it.action == "com.atpc.foreground" }).startCommand(0, 1)
        controller.get().findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_dropbox, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return service to controller
    }

    /** Lists a.mp3 and b.mp3, whose links are https://dl.example/a and /b; a's link waits for [held]. */
    private fun twoFilesHoldingTheFirstLink(held: () -> java.util.concurrent.CountDownLatch) {
        answers["2/files/list_folder"] = 200 to page(listOf(file("a.mp3"), file("b.mp3")), "c1", false)
        responder = { route, body ->
            if (body.contains("a.mp3")) held().await()
            if (route != "2/files/get_temporary_link") answers[route]!! else 200 to "{\"metadata\":{${file("x.mp3").substringAfter("\"file\",")},\"link\":\"https://dl.example/${body.substringAfter("/Music/").take(1)}\"}"
        }
    }

    /** The address that the player holds. */
    private fun playingUri() = PlayerService.playerController?.player?.currentMediaItem?.localConfiguration?.uri.toString()

    companion object {
        private var installed = false
        private var responder: (String, String) -> Pair<Int, String> = { _, _ -> 404 to "" }

        private fun page(entries: List<String>, cursor: String, hasMore: Boolean) =
            """{"entries":[${entries.joinToString(",")}],"cursor":"$cursor","has_more":$hasMore}"""

        private fun folder(name: String) =
            """{".tag":"folder","name":"$name","id":"id:$name","path_lower":"/music/${name.lowercase()}","path_display":"/Music/$name"}"""

        private fun file(name: String) =
            """{".tag":"file","name":"$name","id":"id:$name","client_modified":"2024-01-02T03:04:05Z",""" +
                """"server_modified":"2024-01-02T03:04:05Z","rev":"0123456789abcdef","size":1000,""" +
                """"path_lower":"/music/${name.lowercase()}","path_display":"/Music/$name"}"""
    }

    private object FakeHandler : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection = openConnection(u, Proxy.NO_PROXY)

        override fun openConnection(u: URL, p: Proxy): URLConnection {
            if (u.host != "api.dropboxapi.com") throw UnknownHostException(u.host)
            return FakeConnection(u)
        }
    }

    private class FakeConnection(url: URL) : HttpURLConnection(url) {
        private val body = ByteArrayOutputStream()
        private var answer: Pair<Int, String>? = null

        private fun answer(): Pair<Int, String> =
            answer ?: responder(url.path.removePrefix("/"), body.toString("UTF-8")).also { answer = it }

        override fun connect() {}
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getOutputStream(): OutputStream = body
        override fun getResponseCode() = answer().first
        override fun getInputStream(): InputStream = ByteArrayInputStream(answer().second.toByteArray())
        override fun getErrorStream(): InputStream = getInputStream()
        override fun getHeaderFields(): Map<String, List<String>> = mapOf("Content-Type" to listOf("application/json"))
    }
}
