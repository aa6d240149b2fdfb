package com.at.lyrics

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.playlist2.Playlist
import app.ui.showLyrics
import app.ui.showLyricsOrDefault
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tags.TagEditorActivity
import lyrics.LyricsSearchTask
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import track.resolve.Track

/** Lyrics for the current track, in the player or on the lyrics screen; the tag editor. */
@RunWith(RobolectricTestRunner::class)
class LyricsTest {
    private val server = MockWebServer()
    private lateinit var screen: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var track: Track

    @Before
    fun setUp() {
        server.enqueue(MockResponse().setBody("<a href=\"https://www.azlyrics.com/lyrics/adele/hello.html\">Hello</a>"))
        server.start()
        LyricsSearchTask.searchUrl = server.url("/search?q=").toString()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = screen.get()
        // A music-search result, played by the media player.
        track = Track("JAT_7", "", "Adele", "Hello (Live) 320kbps")
        Playlist.current = Playlist().apply { tracks.add(track) }
        Options.playlistPosition = 0
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun nextStarted(): Intent {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(main).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no activity started")
    }

    @Test
    fun opensTheLyricsScreenForTheCurrentTrack() {
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_lyrics, 0)

        // The query: title and artist, the bracketed part and the bitrate taken out.
        val intent = nextStarted()
        assertEquals(LyricsActivity::class.java.name, intent.component!!.className)
        assertEquals("/search?q=Hello+-+Adele+lyrics", server.takeRequest().path)
        val googleQuery = server.url("/search?q=Hello+-+Adele+lyrics").toString()
        assertEquals(googleQuery, intent.getStringExtra("googleLyricsQuery"))
        assertEquals("https://www.azlyrics.com/lyrics/adele/hello.html", intent.getStringExtra("azLyricsUrl"))
        assertTrue(intent.getBooleanExtra("googleLyricsAvailable", false))

        val lyricsScreen = Robolectric.buildActivity(LyricsActivity::class.java, intent).setup()
        var lyrics = lyricsScreen.get()
        assertEquals(lyrics, main.lyricsActivity)
        // The top bar sits below the status bar, 6 more.
        assertEquals(app.core3.ViewUtils.topInset + 6, lyrics.findViewById<View>(R.id.toolbar4).paddingTop)
        var web = lyrics.findViewById<WebViewWithContextClickListener>(R.id.web_view_1)
        // Google answered, so its page comes first; "Visit 1" and "Visit 2" lead to the lyrics page.
        assertEquals(googleQuery, shadowOf(web).lastLoadedUrl)
        val visit2 = lyrics.findViewById<Button>(R.id.switch_button)
        assertEquals(View.VISIBLE, visit2.visibility)
        assertEquals("Visit 2", visit2.text.toString())
        lyrics.findViewById<Button>(R.id.visit_button).performClick()
        assertEquals("https://www.azlyrics.com/lyrics/adele/hello.html", shadowOf(web).lastLoadedUrl)
        // A link followed on that page: "Visit 1" leads back to the lyrics page.
        web.loadUrl("https://www.azlyrics.com/lyrics/adele/skyfall.html")
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.azlyrics.com/lyrics/adele/skyfall.html")
        // The loading message goes once a page has loaded.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        lyrics.findViewById<Button>(R.id.visit_button).performClick()
        assertEquals("https://www.azlyrics.com/lyrics/adele/hello.html", shadowOf(web).lastLoadedUrl)

        // The translate button asks Google for the English translation of its page.
        val translate = lyrics.findViewById<Button>(R.id.tap_to_translate)
        translate.performClick()
        translate.performClick()
        assertEquals("$googleQuery&tl=en", shadowOf(web).lastLoadedUrl)
        // A translation loaded with a lyrics language set names that language.
        Options.languageCodeLyrics = "de"
        shadowOf(web).webViewClient.onPageFinished(web, "https://translate.google.com/x")
        assertEquals(java.util.Locale("de").getDisplayLanguage(java.util.Locale.getDefault()), translate.text.toString())
        Options.languageCodeLyrics = ""

        // An action on selected text (copy) closes the screen; select-all does not. The next song plays by then.
        val next = Track("8", "", "Adele", "Skyfall")
        Playlist.current.tracks.add(next)
        // The queue has the song a second time, as its own copy.
        val copy = Track("JAT_7", "", "Adele", "Hello (Live) 320kbps").also { Playlist.current.tracks.add(it) }
        Options.playlistPosition = 1
        player.UiTask(false, 0).run()
        // The phone is turned, and the system's dark theme switched: the screen stays on the song it was opened for.
        lyricsScreen.configurationChange(android.content.res.Configuration(lyrics.resources.configuration).apply {
            orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE; uiMode = uiMode xor android.content.res.Configuration.UI_MODE_NIGHT_MASK })
        lyrics = lyricsScreen.get()
        web = lyrics.findViewById(R.id.web_view_1)
        // The web view's text selection starts an action mode: the callback that reaches the window is the one its items run.
        var started: android.view.ActionMode.Callback? = null
        val window = lyrics.window.callback
        lyrics.window.callback = object : android.view.Window.Callback by window {
            override fun onWindowStartingActionMode(callback: android.view.ActionMode.Callback, type: Int) = NoAction.mode.also { started = callback }
        }
        web.startActionMode(NoAction, android.view.ActionMode.TYPE_PRIMARY)
        val wrapper = started!!
        wrapper.onActionItemClicked(NoAction.mode, RoboMenuItem(android.R.id.selectAll))
        assertFalse(lyrics.isFinishing)
        wrapper.onActionItemClicked(NoAction.mode, RoboMenuItem(android.R.id.copy))
        assertTrue(lyrics.isFinishing)
        // The copied selection becomes the track's lyrics, which the player, playing the next song, does not show.
        screen.pause().stop()
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"Hello, it's me\"")
        assertEquals("Hello, it's me", track.lyrics)
        assertEquals("Hello, it's me", copy.lyrics)
        assertEquals("", next.lyrics)
        // Stored with the track, so they are there after a restart.
        assertEquals("Hello, it's me", app.playlist.PlaylistDao.getTrack(main, "JAT_7").lyrics)
        screen.restart().resume()
        assertNotEquals("Hello, it's me", main.findViewById<TextView>(R.id.lyricsText).text.toString())
        // Back on that song, a copy shows them once the main screen, stopped under the lyrics screen, is back.
        Options.playlistPosition = 0
        screen.pause().stop()
        wrapper.onActionItemClicked(NoAction.mode, RoboMenuItem(android.R.id.copy))
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"Hello, it's me, again\"")
        screen.restart().resume()
        assertEquals("Hello, it's me, again", main.findViewById<TextView>(R.id.lyricsText).text.toString())
        // Copied while that song plays, they do not show over the song that plays when the main screen is back.
        screen.pause().stop()
        wrapper.onActionItemClicked(NoAction.mode, RoboMenuItem(android.R.id.copy))
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"Hello from the other side\"")
        Options.playlistPosition = 1
        screen.restart().resume()
        assertNotEquals("Hello from the other side", main.findViewById<TextView>(R.id.lyricsText).text.toString())
    }

    @Test
    fun aLookupAnsweredAfterTheUserLeftTheAppOpensTheLyricsScreenOnReturn() {
        val answer = java.util.concurrent.CountDownLatch(1)
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().also { answer.await() }
        }
        val menu = main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navView).menu
        menu.performIdentifierAction(R.id.nav_lyrics, 0)
        server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)
        // Asked again before the answer: one lyrics screen opens.
        menu.performIdentifierAction(R.id.nav_lyrics, 0)
        server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)
        // The user goes to another app before Google answers: the lyrics screen does not jump over it.
        screen.pause().stop()
        answer.countDown()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertNull(shadowOf(main).nextStartedActivity)
        screen.start().resume()
        assertEquals(LyricsActivity::class.java.name, nextStarted().component!!.className)
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun lyricsOfTheTrackShowInThePlayer() {
        track.lyrics = "Hello, it's me"
        Options.queue = true
        main.findViewById<View>(R.id.playerLyrics).performClick()

        assertTrue(Options.lyrics)
        assertFalse(Options.queue)
        assertEquals("Hello, it's me", main.findViewById<TextView>(R.id.lyricsText).text.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lyricsLayout).visibility)
        assertEquals(View.GONE, main.queueLayout!!.visibility)
        assertNull(shadowOf(main).nextStartedActivity)
        // The screen made again (a theme change) still shows the panel, with the lyrics once the queue is in, and no queue.
        val again = screen.recreate().get()
        app.playlist.waitFor("the lyrics") { again.findViewById<TextView>(R.id.lyricsText).text.toString() == "Hello, it's me" }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.lyricsLayout).visibility)
        assertEquals(View.GONE, again.queueLayout!!.visibility)
        // A next song without lyrics leaves no empty panel.
        Playlist.current.tracks.add(Track("8", "", "Adele", "Skyfall"))
        Options.playlistPosition = 1
        player.UiTask(false, 0).run()
        assertEquals(View.GONE, again.findViewById<View>(R.id.lyricsLayout).visibility)
    }

    @Test
    fun aBitrateBeforeTheSecondDashIsTakenOutBeforeTheTitleIsCutThere() {
        showLyrics(main, Track("7", "", "Mp3", "Adele - Hello 320kbps"), true)

        assertEquals("/search?q=Adele+-+Hello+lyrics", server.takeRequest().path)
    }

    @Test
    fun aTrackWithoutTitleOrArtistIsNotLookedUp() {
        showLyrics(main, Track("8", "", "", ""), true)

        assertFalse(Options.lyrics)
        assertEquals(main.getString(R.string.permission_external_storage_request), ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun backFromLyricsBringsThePipPlayerBack() {
        Options.pip = true
        main.enterPictureInPictureMode(main.pipParams!!)
        val lyrics = Robolectric.buildActivity(LyricsActivity::class.java, Intent().putExtra("googleLyricsQuery", "https://example.org/q")).setup().get()
        shadowOf(main).nextStartedActivity

        lyrics.onBackPressed()

        val intent = shadowOf(lyrics).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    @Test
    fun theTagEditorOpensWithTheTracksLyricsAndSavesEdits() {
        track.lyrics = "Hello from the other side"
        // The drawer's item opens it (LazyValueProvider 4, UiHelpersKt.openTagEditor).
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_tag_editor, 0)

        val intent = nextStarted()
        assertEquals(TagEditorActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_USER_ACTION, intent.flags)
        val editor = Robolectric.buildActivity(TagEditorActivity::class.java, intent).setup().get()
        val lyricsField = editor.findViewById<TextView>(R.id.tag_lyrics)
        assertEquals("Hello from the other side", lyricsField.text.toString())
        lyricsField.text = "Hello from the outside"
        main.displayLyrics(track.lyrics)
        // The player's Playlist page, the queue's list, is open behind it.
        val page = com.at.tracklist.MainFragment.forList(Playlist.current)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        app.playlist.layOut(page.list!!)
        editor.findViewById<TextView>(R.id.tag_title).text = "Hello"
        editor.findViewById<Button>(R.id.tag_save).performClick()
        assertEquals("Hello from the outside", track.lyrics)
        // Its row shows the new title.
        app.playlist.layOut(page.list!!)
        assertEquals("Hello", (page.list!!.findViewHolderForAdapterPosition(0) as com.at.tracklist.TrackViewHolder).title.text.toString())
        // The main screen's lyrics panel shows the edit.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("Hello from the outside", main.findViewById<TextView>(R.id.lyricsText).text.toString())
        assertEquals("Hello from the outside", app.playlist.PlaylistDao.getTrack(editor, "JAT_7").lyrics)
        assertTrue(editor.isFinishing)

        // A list that plays the song afresh, under its old title (a search's), gives it its stored lyrics and edited title,
        // and leaves them stored.
        app.core2.NowPlaying.load(listOf(Track("JAT_7", "", "Adele", "Hello (Live) 320kbps")))
        assertEquals("Hello from the outside", app.core2.NowPlaying.currentTrack().lyrics)
        assertEquals("Hello", app.core2.NowPlaying.currentTrack().title)
        assertEquals("Hello", app.playlist.PlaylistDao.getTrack(editor, "JAT_7").title)
        // Lyrics emptied in the editor are emptied in storage too.
        val again = Robolectric.buildActivity(TagEditorActivity::class.java, intent).setup().get()
        again.findViewById<TextView>(R.id.tag_lyrics).text = ""
        again.findViewById<Button>(R.id.tag_save).performClick()
        assertEquals("", app.playlist.PlaylistDao.getTrack(again, "JAT_7").lyrics)
        // Turned while the next song plays, the editor saves onto its own song, not the next one.
        val turned = Robolectric.buildActivity(TagEditorActivity::class.java, intent).setup()
        val next = Track("8", "", "Adele", "Skyfall").also { Playlist.current.tracks.add(it) }
        Options.playlistPosition = 1
        turned.configurationChange(android.content.res.Configuration(turned.get().resources.configuration).apply {
            orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE; uiMode = uiMode xor android.content.res.Configuration.UI_MODE_NIGHT_MASK })
        turned.get().findViewById<Button>(R.id.tag_save).performClick()
        assertEquals("Skyfall", next.title)
    }

    @Test
    fun theTagEditorsEditShowsOnTheStoredPlaylistThatPlaysTheSong() {
        // A stored playlist's page, with the song twice, whose row the user plays.
        val db = app.playlist.PlaylistDao.open(main)
        val id = app.playlist.PlaylistDao.insertPlaylist(db, "Mix", "", app.playlist.PlaylistDao.TYPE_USER)
        val song = app.playlist.PlaylistDao.insertTrack(db, Track("JAT_9", "", "Adele", "Skyfall"))
        repeat(2) { app.playlist.PlaylistDao.appendTrack(db, id, song) }
        val page = com.at.tracklist.MainFragment.forPlaylist(id)
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        app.playlist.waitFor("its rows") { page.adapter.items.size == 2 }
        page.playTrack(main, page.adapter.playlist.tracks[0], 0)
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_tag_editor, 0)
        val editor = Robolectric.buildActivity(TagEditorActivity::class.java, nextStarted()).setup().get()
        editor.findViewById<TextView>(R.id.tag_title).text = "Skyfall (Live)"
        editor.findViewById<Button>(R.id.tag_save).performClick()
        app.playlist.waitFor("the edited title on its row") {
            app.playlist.layOut(page.list!!)
            (page.list!!.findViewHolderForAdapterPosition(0) as? com.at.tracklist.TrackViewHolder)?.title?.text.toString() == "Skyfall (Live)"
        }
        // The queue's other copy takes it too.
        assertEquals(listOf("Skyfall (Live)", "Skyfall (Live)"), Playlist.current.tracks.map { it.title })
    }

    /** A selection callback that handles every action. */
    private object NoAction : android.view.ActionMode.Callback {
        val mode: android.view.ActionMode = object : android.view.ActionMode() {
            override fun setTitle(title: CharSequence?) {}
            override fun setTitle(resId: Int) {}
            override fun setSubtitle(subtitle: CharSequence?) {}
            override fun setSubtitle(resId: Int) {}
            override fun setCustomView(view: View?) {}
            override fun invalidate() {}
            override fun finish() {}
            override fun getMenu(): android.view.Menu? = null
            override fun getTitle(): CharSequence? = null
            override fun getSubtitle(): CharSequence? = null
            override fun getCustomView(): View? = null
            override fun getMenuInflater(): android.view.MenuInflater? = null
        }
        override fun onCreateActionMode(mode: android.view.ActionMode, menu: android.view.Menu) = true
        override fun onPrepareActionMode(mode: android.view.ActionMode, menu: android.view.Menu) = true
        override fun onActionItemClicked(mode: android.view.ActionMode, item: android.view.MenuItem) = true
        override fun onDestroyActionMode(mode: android.view.ActionMode) {}
    }
}
