package app.pelririx

import android.app.NotificationManager
import android.content.Intent
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import app.core3.GenreCatalog2
import app.catalog.searchBaseUrl
import app.playlist.LocalPages
import app.playlist.composeNodes
import app.playlist.layOut
import app.playlist.waitFor
import app.player.PlaylistNavigator
import app.playlist.PlaylistDao
import billing.BillingManager
import com.at.MainActivity
import com.at.PushFcmService
import com.at.R
import com.at.player.PlayerService
import com.google.android.material.navigation.NavigationView
import com.google.ai.client.generativeai.GenerativeModel
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.tabs.TabsManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import okhttp3.mockwebserver.MockResponse
import tracks.TracksFragment
import java.util.concurrent.TimeUnit

/**
 * From the main screen's drawer: playlist generation is behind the paywall; behind it the
 * generator screen takes a genre and a prompt, and the generated playlist is stored and opens.
 * The music generator item says it is coming soon. Generating a song from the screen asks the model (the Gemini stand-in) for the song's details, saves
 * them (details.txt, description.txt), shows the title and progress on the generator screen,
 * keeps the result in the music folder and notifies; without the model nothing is saved and the
 * user is told.
 */
@RunWith(RobolectricTestRunner::class)
class MusicGenerationTest {
    private val held = java.util.concurrent.CountDownLatch(1)
    private val heldFourth = java.util.concurrent.CountDownLatch(1)
    private val song = File.createTempFile("song", ".wav").also { com.at.player.PlaybackTestSupport.writeWav(it, 600) }.readBytes()

    @get:Rule
    val pages: LocalPages = LocalPages {
        val path = it.path!!
        when {
            path == "/song.wav" -> MockResponse().setBody(okio.Buffer().write(song))
            path.contains("Turbo") || path.contains("Future") -> { (if (path.contains("Turbo")) held else heldFourth).await(30, TimeUnit.SECONDS); MockResponse().setBody("""{"data":[{"id":"${path.length}","name":"Song","artist_name":"Band","audio":"${it.requestUrl!!.resolve("/song.wav")}"}]}""") }
            // The first two searches for "Sunset" find nothing.
            path.contains("Sunset") && pages.paths.count { p -> p.contains("Sunset") } <= 2 -> MockResponse().setBody("""{"data":[]}""")
            else -> MockResponse().setBody("""{"data":[{"id":"${path.length}","name":"Song","artist_name":"Band","audio":"${it.requestUrl!!.resolve("/song.wav")}"}]}""")
        }
    }

    @After
    fun tearDown() {
        // The generator's fields (a text field's blinking cursor) go, so no frame is left waiting for the next test.
        com.at.BaseApplication.mainActivity?.closeGenerator()
        ShadowLooper.idleMainLooper()
        GenerativeModel.responder = null
        BillingManager.subscribed = false
        app.util.musgenOpened = false
        app.util.viewModel = null
    }

    private fun drawerItem(activity: MainActivity, id: Int) {
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)

    /** Every node of the topmost screen (the generator's ComposeView), laid out. */
    private fun nodes(activity: MainActivity): List<SemanticsNode> =
        activity.findViewById<ViewGroup>(android.R.id.content).let { composeNodes(it.getChildAt(it.childCount - 1) as ComposeView) }

    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).toString().contains(text) || children.any { it.shows(text) }

    /** Types the genre and prompt into the generator screen and presses [button]. */
    private fun press(activity: MainActivity, button: Int) {
        repeat(10) { idle() }
        val fields = nodes(activity).filter { SemanticsActions.SetText in it.config }
        fields[0].config[SemanticsActions.SetText].action!!(AnnotatedString("Synthwave"))
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString("a night drive"))
        idle()
        nodes(activity).first { SemanticsActions.OnClick in it.config && it.shows(activity.getString(button)) }
            .config[SemanticsActions.OnClick].action!!()
    }

    /** As [press]; waits for the run's end. */
    private fun generate(activity: MainActivity, button: Int, done: () -> Boolean) {
        press(activity, button)
        val end = System.currentTimeMillis() + 30000
        // The run is over once it frees the screen (musgenOpened), which the screen then shows.
        while ((!done() || app.util.musgenOpened) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        repeat(5) { idle() }
        assertTrue(done())
    }

    @Test
    fun playlistGenerationIsBehindThePaywallAndItsPlaylistIsStoredAndOpens() {
        var asked = ""
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        GenerativeModel.responder = { _, prompt ->
            asked = prompt
            // The user opens the search screen while the list is made.
            android.os.Handler(android.os.Looper.getMainLooper()).post { shadowOf(activity).clickMenuItem(R.id.menu_search) }
            val end = System.currentTimeMillis() + 30000
            while (activity.findViewById<android.view.View>(R.id.search_screen).visibility != android.view.View.VISIBLE && System.currentTimeMillis() < end) Thread.sleep(10)
            "**Night Drive**\nKavinsky - Nightcall\nThe Midnight - Sunset\nCarpenter Brut - Turbo Killer\nPerturbator - Future Club\n"
        }
        drawerItem(activity, R.id.nav_playlistgen)
        assertEquals("com.at.PaywallActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        BillingManager.subscribed = true
        drawerItem(activity, R.id.nav_playlistgen)
        // The action bar stays above the generator screen: what its items open shows in its place.
        shadowOf(activity).clickMenuItem(R.id.menu_search_playlists)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertFalse(content.getChildAt(content.childCount - 1) is ComposeView)
        // The search screen shows once its list is read, so that it cannot show late over what comes next.
        waitFor("the playlists' search screen") { activity.findViewById<android.view.View>(R.id.search_screen).visibility == android.view.View.VISIBLE }
        drawerItem(activity, R.id.nav_playlistgen)
        PlaylistNavigator.current = null // an earlier test's open playlist
        generate(activity, R.string.generate_playlist) { PlaylistNavigator.current != null }

        assertTrue(asked.contains("Genre: Synthwave") && asked.contains("Prompt: a night drive"))
        assertEquals("Night Drive", PlaylistNavigator.current!!.name)
        // The list is not left under the search screen.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.search_screen).visibility)
        val db = PlaylistDao.open(activity)
        val stored = PlaylistDao.getPlaylists(db).first { it.name == "Night Drive" }
        assertEquals(listOf("Nightcall", "Sunset", "Turbo Killer", "Future Club"), PlaylistDao.loadTracks(db, stored.id).map { it.title })

        // Nightcall made a favourite before it first plays (Add to playlist on its row).
        PlaylistDao.appendTrack(db, PlaylistDao.FAVORITES_ID, PlaylistDao.trackRowId(db, PlaylistDao.loadTracks(db, stored.id)[0].id))
        // A generated song, only an artist and a title, plays as the catalogue's first match for them.
        GenreCatalog2.searchBaseUrl = lazyOf(pages.server.url("/search?q=").toString())
        val service = Robolectric.buildService(PlayerService::class.java, Intent("com.atpc.foreground")).create().startCommand(0, 1)
        waitFor("the generated list's page") { (MainActivity.getSelectedPage()?.state() as? TracksFragment)?.view != null }
        val list = MainActivity.getSelectedPage()!!.state()!!.view as RecyclerView
        layOut(list)
        fun playing(title: String) = PlayerService.playerController?.let { it.isPlaying() && it.track?.title == title } == true
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the match playing") { playing("Nightcall") }
        assertTrue(pages.paths.contains("/search?q=Kavinsky+Nightcall"))
        // The heart takes it out of the favourites, where it is stored under the match's id now.
        activity.findViewById<android.view.View>(R.id.playerFavorite).performClick()
        waitFor("out of the favourites") { PlaylistDao.loadTracks(db, PlaylistDao.FAVORITES_ID).isEmpty() }
        // None found: it cannot play, the song before it stops, and it is looked up again at the next Play (the notification's).
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("cannot play") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.cannot_play_track) }
        waitFor("the song before stopped") { !PlayerService.playerController!!.isPlaying() }
        // Picked again while the song before is paused, it is what the notification shows, so its Play is the song that it shows.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the first song again") { playing("Nightcall") }
        // The user leaves the app: the floating bubble shows the song.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        screen.userLeaving()
        service.get().onStartCommand(Intent("com.atpc.widgets.pause"), 0, 2)
        waitFor("paused") { !PlayerService.playerController!!.isPlaying() }
        ShadowToast.reset()
        // Reached by the widget's Next this time, the main screen shows it as well.
        service.get().onStartCommand(Intent("com.atpc.widgets.next"), 0, 2)
        waitFor("cannot play again") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.cannot_play_track) }
        waitFor("the notification naming it") {
            shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(11)?.extras?.getString("android.title") == "Sunset"
        }
        // The bubble names it too, and the player's button offers Play, as nothing plays.
        assertEquals("Sunset", bubble.FloatingBubble.instance.value.titleText!!.text.toString())
        assertEquals("Sunset", activity.findViewById<android.widget.TextView>(R.id.miniTitle).text.toString())
        assertEquals(R.drawable.play_white_24, shadowOf(activity.findViewById<android.widget.ImageView>(R.id.playPauseImage).drawable).createdFromResId)
        // Its match is a favourite already (the catalogue's song hearted before): the heart shows it.
        PlaylistDao.appendTrack(db, PlaylistDao.FAVORITES_ID, PlaylistDao.insertTrack(db, track.resolve.Track(id = "JAT_" + "/search?q=The+Midnight+Sunset".length, title = "Sunset")))
        service.get().onStartCommand(Intent("com.atpc.widgets.play"), 0, 2)
        waitFor("the second match playing") { playing("Sunset") }
        assertTrue(activity.findViewById<android.view.View>(R.id.playerFavorite).isActivated)
        // A match that comes after the user moved on to another song does not take the player back.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("the third song looked up") { pages.paths.any { it.contains("Turbo") } }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the first song again") { playing("Nightcall") }
        held.countDown()
        waitFor("the late match") { app.core2.NowPlaying.playlist.tracks[2].type == 0 }
        repeat(20) { idle() }
        assertEquals("Nightcall", PlayerService.playerController?.track?.title)
        // Pause while a song is looked up, reached when the song before ended, holds it: the match that comes then waits for Play.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor("the third song playing") { playing("Turbo Killer") }
        PlayerService.playerController!!.player!!.seekTo(599_500L)
        // The player's clock moves on only as the looper's does.
        repeat(3000) { if (pages.paths.none { it.contains("Future") }) { Thread.sleep(10); idle() } }
        waitFor("the fourth song looked up") { pages.paths.any { it.contains("Future") } }
        // The player's button (it shows Pause) pauses, as the widget's does.
        activity.findViewById<android.view.View>(R.id.playPauseImage).performClick()
        waitFor("the song before paused") { !PlayerService.playerController!!.isPlaying() }
        // A match that comes after an earlier song left the queue plays its song at its new place.
        app.core2.TrackFetchCoroutine(0, activity, app.core2.NowPlaying.playlist.tracks[0]).run(13L)
        heldFourth.countDown()
        waitFor("the fourth match") { app.core2.NowPlaying.playlist.tracks[2].type == 0 }
        // Time for the rest of the lookup to end and hand the match to the main thread (nothing plays, so no song ends meanwhile).
        repeat(50) { Thread.sleep(10); idle() }
        assertFalse(PlayerService.playerController!!.isPlaying())
        service.get().onStartCommand(Intent("com.atpc.widgets.play"), 0, 2)
        waitFor("the fourth song playing") { playing("Future Club") }
        PlayerService.playerController?.release()
        ShadowLooper.idleMainLooper()
        service.destroy()
    }

    @Test
    fun aSongGoesOnWhenTheMainScreenIsMadeAgain() {
        val asked = java.util.concurrent.CountDownLatch(1)
        val answer = java.util.concurrent.CountDownLatch(1)
        GenerativeModel.responder = { _, _ -> asked.countDown(); answer.await(30, TimeUnit.SECONDS); "0 \"Night Drive\"\n1 \"Synthwave\"\n11 \"Neon Mix\"" }
        BillingManager.subscribed = true
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        drawerItem(controller.get(), R.id.nav_playlistgen)
        press(controller.get(), R.string.generate_song)
        waitFor("the model asked") { asked.count == 0L }
        // A theme picked, or the phone's font size or language changed, makes the main screen again.
        controller.recreate()
        answer.countDown()
        val notifications = controller.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val end = System.currentTimeMillis() + 30000
        while (shadowOf(notifications).getNotification(10) == null && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertEquals(controller.get().getString(R.string.local_music_ready_title), shadowOf(notifications).getNotification(10)?.extras?.getString("android.title"))
    }

    @Test
    fun theModelsAnswerBecomesASavedSong() {
        var asked = ""
        GenerativeModel.responder = { _, prompt ->
            asked = prompt
            "0 \"Night Drive\"\n1 \"Synthwave\"\n2 \"100\"\n3 \"retro synths, 100 bpm\"\n4 \"a car at night\"\n" +
                "9 \"A calm ride.\"\n10 \"synth, night\"\n11 \"Neon Mix\""
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        drawerItem(activity, R.id.nav_musgen)
        assertEquals(activity.getString(R.string.musgen_coming_soon), ShadowToast.getTextOfLatestToast())
        BillingManager.subscribed = true
        drawerItem(activity, R.id.nav_playlistgen)
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An earlier push, swiped away untapped, leaves its intent behind.
        Robolectric.buildService(PushFcmService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("message", "m").addData("playlist_atl_id", "3").build())
        while (shadowOf(notifications).getNotification(10) == null) idle()
        notifications.cancelAll()
        generate(activity, R.string.generate_song) { shadowOf(notifications).getNotification(10) != null }

        assertTrue(asked.contains("Genre Synthwave") && asked.contains("Music prompt \"a night drive\""))
        val saved = File(activity.getExternalFilesDir("Music"), "Night Drive")
        val details = File(saved, "details.txt").readLines()
        assertEquals("title = Night Drive (Neon Mix)", details[0])
        assertEquals("prompt = retro synths, 100 bpm", details[2])
        assertEquals("genreInput = Synthwave", details[12])
        assertEquals("Night Drive", app.util.viewModel!!.details!!.title)
        waitFor("the generator's fields") { nodes(activity).any { it.shows(activity.getString(R.string.generate_song)) } }
        assertTrue(File(saved, "description.txt").readText().startsWith("Night Drive (Neon Mix)\n\nA calm ride."))
        assertFalse(app.util.musgenOpened)
        // The working files are cleared, so the next song asks the model again.
        assertFalse(File(activity.filesDir, "details.txt").exists())
        assertEquals(activity.getString(R.string.local_music_ready_title),
            shadowOf(notifications).getNotification(10).extras.getString("android.title"))
        // A tap on the notification opens the Local tab.
        controller.newIntent(shadowOf(shadowOf(notifications).getNotification(10).contentIntent).savedIntent)
        ShadowLooper.idleMainLooper()
        assertEquals(R.string.local_music, TabsManager.selectedTabId())
        assertFalse(activity.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) } is ComposeView)

        // The next song's progress screen shows nothing of this one, also when its model fails.
        GenerativeModel.responder = null
        drawerItem(activity, R.id.nav_playlistgen)
        generate(activity, R.string.generate_song) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.musgen_failed) }
        assertFalse(nodes(activity).any { it.shows("Night Drive") })
        // The generator's screen goes back to its fields and buttons, not the failed run's progress.
        waitFor("the generator's fields") { nodes(activity).any { it.shows(activity.getString(R.string.generate_song)) } }

        // Nothing is saved from an answer without a title, which the next song would take again instead of asking the model.
        var calls = 0
        GenerativeModel.responder = { _, _ -> calls++; "no numbered lines" }
        generate(activity, R.string.generate_song) { calls == 1 }
        assertFalse(File(activity.filesDir, "details.txt").exists())

        // A second song of the same title gets a folder of its own: the first is kept.
        GenerativeModel.responder = { _, _ -> "0 \"Night Drive\"\n1 \"Synthwave\"\n11 \"Quiet Ride\"" }
        notifications.cancelAll()
        generate(activity, R.string.generate_song) { shadowOf(notifications).getNotification(10) != null }
        assertEquals("title = Night Drive (Neon Mix)", File(saved, "details.txt").readLines()[0])
        assertEquals("title = Night Drive (Quiet Ride)", File(saved.path + " 2", "details.txt").readLines()[0])
    }
}
