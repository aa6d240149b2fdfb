package com.at.tracklist

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.catalog.searchBaseUrl
import app.catalog.searchPageFormat
import app.core3.GenreCatalog
import app.core2.NowPlaying
import app.core3.GenreCatalog2
import app.playlist.LocalPages
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import app.playlist.layOut
import app.playlist.startMainActivity
import app.playlist.settle
import app.playlist.waitFor
import app.search.SuggestionAdapter
import app.search.SuggestionType
import app.tabs.TabsManager
import com.at.MainActivity
import com.at.R
import com.at.player.PlayerService
import com.at.components.options.Options
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** What MessageSender is sent opens on the main screen, loaded from the test's own pages. */
@RunWith(RobolectricTestRunner::class)
class MessageSenderTest {
    /** Hold the answers to these searches until the test lets them go. */
    private val held = listOf("slow", "slower", "slowest", "late").associateWith { java.util.concurrent.CountDownLatch(1) }

    @get:Rule
    val pages: LocalPages = LocalPages { request ->
        val path = request.path!!
        val q = request.requestUrl!!.queryParameter("q") ?: ""
        if (path.startsWith("/complete")) return@LocalPages MockResponse().setBody("""["$q",["$q live"]]""")
        // A song's file loads a byte a second: it neither plays nor fails while the test runs (a failure would skip on, late).
        if (path.endsWith(".mp3")) return@LocalPages MockResponse().setBody(okio.Buffer().write(ByteArray(64))).throttleBody(1, 1, java.util.concurrent.TimeUnit.SECONDS)
        held[q]?.await(10, java.util.concurrent.TimeUnit.SECONDS)
        if (path.startsWith("/page/1")) return@LocalPages MockResponse().setBody("""{"results":[
            {"id":"13","name":"$q page","artist_name":"Band","audio":"${pages.server.url("/three.mp3")}"},
            {"id":"11","name":"$q one","artist_name":"Band","audio":"${pages.server.url("/one.mp3")}"}]}""")
        if (path == "/radio.xml") return@LocalPages MockResponse().setBody("""<rss><channel><title>Radio</title>
            <item><title>Station one</title><description>Show notes</description><enclosure url="${pages.server.url("/s1.mp3")}"/></item>
            <item><title>Station two</title><enclosure url="${pages.server.url("/s2.mp3")}"/></item>
            <item><title>Saami Saami (Full Video)</title><enclosure url="${pages.server.url("/s3.mp3")}"/></item></channel></rss>""")
        return@LocalPages MockResponse().setBody("""{"data":[
            {"id":"11","name":"$q one","artist_name":"Band","audio":"${pages.server.url("/one.mp3")}"},
            {"id":"12","name":"$q two","artist_name":"Band","audio":"${pages.server.url("/two.mp3")}"}]}""")
    }

    @Before
    fun serve() {
        GenreCatalog2.searchBaseUrl = lazyOf(pages.server.url("/search?q=").toString())
        Options.suggestionsUrl = pages.server.url("/complete").toString() + "?q=%s"
        Options.searchHistory = ""
        // A tapped row binds the player service.
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, com.at.player.PlayerService::class.java), android.os.Binder())
    }

    /** The track list on the tab at [index], once it shows rows. */
    private fun listOn(activity: MainActivity, index: Int): MainFragment {
        waitFor("the list on tab $index") {
            ((TabsManager.adapter!!.pageAt(index).state() as? MainFragment)?.list?.adapter?.itemCount ?: 0) > 0
        }
        return TabsManager.adapter!!.pageAt(index).state() as MainFragment
    }

    /** Taps row [position] of [fragment]'s list. */
    private fun tapRow(fragment: MainFragment, position: Int) {
        val list = fragment.list!!
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps, on the Top tab, the cell of the first genre that [which] picks. */
    private fun tapGenreCell(activity: MainActivity, which: (app.core3.MusicGenre) -> Boolean) {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.select()
        val grid = (TabsManager.adapter!!.pageAt(4).also { waitFor("the genre grid") { it.state()?.view != null } }.state()!!.requireView() as RecyclerView)
        val position = app.core3.GenreCatalog.getGenres(activity).indexOfFirst(which) + 1
        waitFor("the cell") { grid.scrollToPosition(position); layOut(grid); grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Opens the search screen from the home tab's search box; its rows. */
    private fun openSearch(activity: MainActivity): RecyclerView {
        val home = TabsManager.adapter!!.pageAt(0).state()!!.requireView() as RecyclerView
        home.findViewById<View>(R.id.search_box).performClick()
        waitFor("the search screen") { activity.findViewById<EditText>(R.id.search_edit_frame).isShown }
        return activity.findViewById(R.id.searchResults)
    }

    @Test
    fun aTappedSuggestionRowIsSearchedAndJoinsTheSearchHistory() {
        val activity = startMainActivity()
        val rows = openSearch(activity)
        // The typed text reaches the suggestion service encoded, so it comes back whole.
        activity.findViewById<EditText>(R.id.search_edit_frame).setText("rock & roll #1")
        waitFor("the service's row") { (rows.adapter as? SuggestionAdapter)?.items?.map { it.keyword } == listOf("rock & roll #1 live") }
        layOut(rows)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("rock & roll #1 live one", "rock & roll #1 live two"), listOn(activity, 1).adapter.playlist.tracks.map { it.title })

        // Opened again with nothing typed, the search screen lists the search as history.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        openSearch(activity)
        waitFor("the history row") { (rows.adapter as? SuggestionAdapter)?.items?.firstOrNull()?.keyword == "rock & roll #1 live" }
        assertEquals(SuggestionType.HISTORY, (rows.adapter as SuggestionAdapter).items.first().type)
        // Its clear button takes it out of the history.
        layOut(rows)
        val remove = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.shortcut_add_button)
        assertEquals(R.drawable.baseline_clear_24, org.robolectric.Shadows.shadowOf(remove.drawable).createdFromResId)
        remove.performClick()
        waitFor("the history row gone") { (rows.adapter as SuggestionAdapter).items.none { it.keyword == "rock & roll #1 live" } }
        assertEquals("", Options.searchHistory)
    }

    /** Runs [block] with the player service, created and started as a tapped row's binding does; it stops after. */
    private fun withPlayer(block: () -> Unit) {
        val service = org.robolectric.Robolectric.buildService(PlayerService::class.java, android.content.Intent("com.atpc.foreground"))
            .create().startCommand(0, 1)
        try { block() } finally {
            PlayerService.playerController?.release()
            ShadowLooper.idleMainLooper()
            service.destroy()
        }
    }

    /** The address that the media player holds. */
    private fun playing() = PlayerService.playerController?.player?.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun aSubmittedSearchShowsItsResultsOnExploreAndATappedResultPlays() = withPlayer {
        val searchPage = GenreCatalog.searchPageFormat
        GenreCatalog.searchPageFormat = lazyOf(pages.server.url("/page/%d?q=").toString())
        try {
            searchAndPlay()
        } finally {
            GenreCatalog.searchPageFormat = searchPage
        }
    }

    private fun searchAndPlay() {
        val activity = startMainActivity()
        val rows = openSearch(activity)
        val field = activity.findViewById<EditText>(R.id.search_edit_frame)
        field.setText("rock & roll #1")
        waitFor("the service's row") { (rows.adapter as? SuggestionAdapter)?.items?.size == 1 }
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = listOn(activity, 1)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        // The search screen closes on its results.
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_screen).visibility)
        // The query reaches the addresses encoded, and the rows are the search page's tracks, then the track search's, each once.
        assertEquals("/search?q=rock+%26+roll+%231", synchronized(pages.paths) { pages.paths.first { it.startsWith("/search") } })
        assertEquals(listOf("rock & roll #1 page", "rock & roll #1 one", "rock & roll #1 two"), results.adapter.playlist.tracks.map { it.title })

        Options.playlistPosition = -1
        tapRow(results, 2)
        waitFor("the tapped result playing") { NowPlaying.playlist === results.adapter.playlist }
        assertEquals(2, Options.playlistPosition)
        waitFor("the result in the media player") { playing() == pages.server.url("/two.mp3").toString() }
        // Read back from storage (the next start's queue), a result plays from its address again.
        val db = PlaylistDao.open(activity)
        val queueId = PlaylistDao.getQueueTrackId(activity, PlaylistDao.TYPE_QUEUE)
        waitFor("the stored queue") { PlaylistDao.loadTracks(db, queueId).size == 3 }
        NowPlaying.playlist = Playlist(tracks = PlaylistDao.loadTracks(db, queueId))
        PlayerService.instance!!.play(0L, 1, true)
        waitFor("the stored result in the media player") { playing() == pages.server.url("/one.mp3").toString() }
    }

    @Test
    fun aSearchOverAListOpenedOnExploreTakesItsPlaceSoBackBringsNoOldListBack() {
        val activity = startMainActivity()
        MessageSender.send("first")
        listOn(activity, 1)
        // The playing list opened over the results, on the tab shown, with a back-stack entry; the next search closes it.
        MessageSender.send("Queue", MessageSender.PLAYING_LIST)
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        MessageSender.send("second")
        waitFor("the second results") { listOn(activity, 1).adapter.playlist.tracks.firstOrNull()?.title == "second one" }
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        // Opened over the results again, then over Home: the next search finds that list under Home's.
        MessageSender.send("Queue", MessageSender.PLAYING_LIST)
        waitFor("the list over the results") { activity.supportFragmentManager.backStackEntryCount == 1 }
        TabsManager.tabLayout!!.getTabAt(0)!!.select()
        ShadowLooper.idleMainLooper()
        MessageSender.send("Queue", MessageSender.PLAYING_LIST)
        waitFor("the list over Home") { activity.supportFragmentManager.backStackEntryCount == 2 }
        MessageSender.send("third")
        waitFor("the third results") { listOn(activity, 1).adapter.playlist.tracks.firstOrNull()?.title == "third one" }
        // Each Back closes one page: no list comes back beside another on the results' tab.
        val explore = TabsManager.adapter!!.pageAt(1)
        repeat(3) {
            activity.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(explore.state()), activity.supportFragmentManager.fragments.filter { it.id == explore.containerId && it.isAdded })
        }
        assertEquals("second one", (explore.state() as MainFragment).adapter.playlist.tracks.firstOrNull()?.title)
    }

    @Test
    fun aPlayingListBackFromUnderAPageShowsTheQueuesRows() {
        val activity = startMainActivity()
        MessageSender.send("first")
        val results = listOn(activity, 1)
        tapRow(results, 0)
        waitFor("the results playing") { NowPlaying.playlist === results.adapter.playlist }
        // A page over the results (the player's Open track); meanwhile "Play next" puts a song after the playing one.
        activity.findViewById<android.view.View>(R.id.playerOpenTrack).performClick()
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        app.core2.TrackFetchCoroutine(0, activity, results.adapter.playlist.tracks[1]).run(5L)
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // The rows that come back are the ones a tap plays.
        assertEquals(NowPlaying.playlist.tracks, listOn(activity, 1).adapter.items)
    }

    @Test
    fun aListThatAnswersLateCoversNeitherALaterListNorAPagePutThereSinceButComesAfterBack() {
        val activity = startMainActivity()
        MessageSender.send("slow")
        waitFor("the slow search asked") { synchronized(pages.paths) { pages.paths.any { it.endsWith("q=slow") } } }
        MessageSender.send("quick")
        waitFor("the quick results") { listOn(activity, 1).adapter.playlist.tracks.firstOrNull()?.title == "quick one" }
        held.getValue("slow").countDown()
        settle(2000)
        assertEquals("quick one", listOn(activity, 1).adapter.playlist.tracks.firstOrNull()?.title)
        // Nor does one cover a page that the user has put there since, such as the drawer's Dropbox.
        MessageSender.send("slower")
        waitFor("the slower search asked") { synchronized(pages.paths) { pages.paths.any { it.endsWith("q=slower") } } }
        app.playlist.tapDrawerItem(activity, R.id.nav_dropbox)
        held.getValue("slower").countDown()
        settle(2000)
        assertTrue(TabsManager.adapter!!.pageAt(1).state() is app.browser.FoldersFragment)
        // A page closed with Back while a list loads leaves the list to come.
        MessageSender.send("Queue", MessageSender.PLAYING_LIST)
        waitFor("the opened list") { activity.supportFragmentManager.backStackEntryCount == 1 }
        MessageSender.send("slowest")
        waitFor("the slowest search asked") { synchronized(pages.paths) { pages.paths.any { it.endsWith("q=slowest") } } }
        activity.onBackPressedDispatcher.onBackPressed()
        held.getValue("slowest").countDown()
        waitFor("the slowest results") { (TabsManager.adapter!!.pageAt(1).state() as? MainFragment)?.adapter?.playlist?.tracks?.firstOrNull()?.title == "slowest one" }
        // Results that play, answering late, do not start over a song tapped since.
        MessageSender.send("late", MessageSender.SEARCH)
        waitFor("the late search asked") { synchronized(pages.paths) { pages.paths.any { it.endsWith("q=late") } } }
        val tapped = listOn(activity, 1)
        tapRow(tapped, 0)
        waitFor("the tapped song playing") { NowPlaying.playlist === tapped.adapter.playlist }
        held.getValue("late").countDown()
        waitFor("the late results") { listOn(activity, 1).adapter.playlist.tracks.firstOrNull()?.title == "late one" }
        settle(2000)
        assertSame(tapped.adapter.playlist, NowPlaying.playlist)
    }

    @Test
    fun aPushWithATrackSearchOpensItsResults() {
        // The search reaches the main screen as an event posted off the main thread. A delivery that an
        // earlier test left in the main looper is dropped at that test's end, and EventBus then waits
        // for it for good; so this test starts with a fresh EventBus.
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The tap on a push's notification starts the main screen with the push's data.
        val push = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("search_tracks", "abba")
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        val results = listOn(activity, 1)
        assertEquals(listOf("abba one", "abba two"), results.adapter.playlist.tracks.map { it.title })
        // The panel over the opened list: Play plays the whole list from its first song.
        val play = ArrayList<View>().also { results.requireView().findViewsWithText(it, activity.getString(R.string.play), View.FIND_VIEWS_WITH_TEXT) }
        play.single().performClick()
        waitFor("the whole list playing") { NowPlaying.playlist.tracks.map { it.title } == listOf("abba one", "abba two") }
        assertEquals(0, Options.playlistPosition)
        // The player's Playlist button shows the list that plays.
        activity.findViewById<View>(R.id.playerPlaylist).performClick()
        waitFor("the playing list shown") { (MainActivity.getSelectedPage()?.state() as? MainFragment)?.adapter?.playlist === NowPlaying.playlist }
    }

    @Test
    fun aPushTappedWhileTheScreenIsPausedOpensItsResultsWhenItResumes() {
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        // In picture-in-picture, or behind the lock screen, the screen is paused when the tap's intent reaches it.
        controller.pause()
        controller.newIntent(android.content.Intent().putExtra("search_tracks", "abba"))
        ShadowLooper.idleMainLooper()
        controller.resume()
        assertEquals(listOf("abba one", "abba two"), listOn(controller.get(), 1).adapter.playlist.tracks.map { it.title })
    }

    @Test
    fun aSharedAudioFilePlays() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES)
        // Shared from another app's provider, under a number.
        org.robolectric.Robolectric.setupContentProvider(SongProvider::class.java, "test.songs")
        val song = android.net.Uri.parse("content://test.songs/audio/1234")
        // A caption beside the file (as the app's own share of a song sends) leaves the file to be played.
        val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("audio/mpeg")
            .putExtra(android.content.Intent.EXTRA_STREAM, song).putExtra(android.content.Intent.EXTRA_TEXT, "Listen to this track: https://example.com/s")
        // Opened with the app from a file manager ("Open with"), as a file of its audio type, it finds the app too.
        val view = android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(song, "audio/mpeg")
        assertTrue(app.packageManager.queryIntentActivities(view, 0).any { it.activityInfo.name == MainActivity::class.java.name })
        // The app was left on its Playlists tab.
        com.at.components.options.Options.selectedTab = 2
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, share).setup().get()
        waitFor("the shared file playing") { NowPlaying.playlist.tracks.singleOrNull()?.id == song.toString() }
        assertEquals("song.mp3", NowPlaying.playlist.tracks.single().title)
        // Its list opens on the selected tab (Home, or the Playlists tab when the start-up has selected it first) over the
        // tab's own page; that tab stays selected once the start-up is done, and Back shows its own page again.
        fun shown() = MainActivity.getSelectedPage()!!.state()
        waitFor("its list") { (shown() as? MainFragment)?.view != null }
        waitFor("the start-up") { activity.scopeJob != null }
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(shown() is MainFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the tab's own page") { shown().let { it != null && it !is MainFragment } }
    }

    @Test
    fun aRecentTileShowsItsListWhoseRowsPlay() {
        val activity = startMainActivity()
        val home = TabsManager.adapter!!.pageAt(0).state()!!.requireView() as RecyclerView
        waitFor("the recent songs") { home.scrollToPosition(3); layOut(home); home.findViewHolderForAdapterPosition(3) != null }
        val recent = (home.findViewHolderForAdapterPosition(3) as app.sections.SectionHolder).recyclerView
        waitFor("the recent tile") { layOut(recent); recent.findViewHolderForAdapterPosition(0) != null && recent.adapter!!.itemCount > 1 }
        // The first tile is a song played lately (the stored queue's); its title is searched.
        val title = ((recent.adapter as app.adapters.ThumbnailAdapter).items[0] as app.config.TitleImage).title
        (recent.findViewHolderForAdapterPosition(0) as app.adapters.ItemViewHolder).root.performClick()
        val songs = listOn(activity, 1)
        assertEquals(listOf("$title one", "$title two"), songs.adapter.playlist.tracks.map { it.title })
        tapRow(songs, 0)
        waitFor("the tapped song playing") { NowPlaying.playlist === songs.adapter.playlist }
    }

    @Test
    fun aDiscoverRadioTileAndTheTopCellShowTheRadioFeedAndPlayIt() = withPlayer {
        val activity = startMainActivity()
        // The radio feed's address comes from the catalogue config.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("" to pages.server.url("/radio.xml").toString()))
        try {
            val home = TabsManager.adapter!!.pageAt(0).state()!!.requireView() as RecyclerView
            val radio = activity.getString(R.string.radio)
            /** The discover tile titled [radio], once the home's last section shows it. */
            fun tile(): View? {
                home.scrollToPosition(home.adapter!!.itemCount - 1)
                layOut(home)
                val titles = ArrayList<View>().also { home.findViewsWithText(it, radio, View.FIND_VIEWS_WITH_TEXT) }
                return titles.map { generateSequence(it) { v -> v.parent as? View }.first { v -> (v.parent as? RecyclerView)?.adapter is app.adapter.ListAdapterHost } }.firstOrNull()
            }
            waitFor("the radio tile") { tile() != null }
            tile()!!.performClick()
            val stations = listOn(activity, 0)
            // An item whose title the catalogue's filter blocks is left out.
            assertEquals(listOf("Station one", "Station two"), stations.adapter.playlist.tracks.map { it.title })
            waitFor("the radio playing") { NowPlaying.playlist === stations.adapter.playlist }
            // A note written on a station, which the feed's show notes don't fill, is kept when the feed plays again.
            layOut(stations.list!!)
            stations.list!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rowMenu).performClick()
            val menu = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
            val entry = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as Pair<*, *>).first == activity.getString(R.string.list_correct_song) }
            menu.performItemClick(menu.adapter.getView(entry, null, menu), entry, menu.adapter.getItemId(entry))
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).run {
                findViewById<EditText>(R.id.dialog_input)!!.setText("Mine")
                getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            }
            val one = stations.adapter.playlist.tracks[0].id
            waitFor("the stored note") { PlaylistDao.getTrack(activity, one).note == "Mine" }

            // The Top tab's top genre opens the same feed under its title.
            tapGenreCell(activity) { it == app.core3.GenreCatalog.topGenre }
            val topList = listOn(activity, 4)
            assertEquals(activity.getString(R.string.top), topList.adapter.playlist.name)
            assertEquals(listOf("Station one", "Station two"), topList.adapter.playlist.tracks.map { it.title })
            // The seek bar still shows an earlier song's place.
            activity.seekBar!!.run { max = 200; progress = 50 }
            tapRow(topList, 1)
            waitFor("the tapped station playing") { NowPlaying.playlist === topList.adapter.playlist && NowPlaying.currentTrack().title == "Station two" }
            waitFor("the station in the media player") { playing() == pages.server.url("/s2.mp3").toString() }
            waitFor("the station's note read back") { topList.adapter.playlist.tracks[0].note == "Mine" }
            assertEquals("Mine", PlaylistDao.getTrack(activity, one).note)
            // A station has no known length: the bar shows no place.
            waitFor("the seek bar cleared") { ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); activity.seekBar!!.max == 0 && activity.seekBar!!.progress == 0 }
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf())
        }
    }

    @Test
    fun aSearchThatAnswersWhileTheAppIsAwayShowsOnExploreWhenItComesBack() {
        val screen = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        TabsManager.tabLayout!!.getTabAt(1)!!.select()
        settle(1000)
        // A page opened over Explore (the player's Open track), then a search, and Home at once.
        MessageSender.sendTracks(listOf(track.resolve.Track(id = "o1", title = "Over")), false, "Over", false, 0)
        waitFor("the page over Explore") { activity.supportFragmentManager.backStackEntryCount == 1 }
        screen.pause().stop()
        MessageSender.send("abba")
        waitFor("the search's answer while away") { (TabsManager.adapter!!.pageAt(1).state() as? MainFragment)?.adapter?.playlist?.tracks?.firstOrNull()?.title == "abba one" }
        screen.restart().start().resume()
        assertTrue(listOn(activity, 1).adapter.playlist.tracks.none { it.id == "o1" })
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    /** Another app's provider that shares a song named "song.mp3". */
    class SongProvider : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("song.mp3")) }
        override fun getType(uri: android.net.Uri) = "audio/mpeg"
        override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor =
            android.os.ParcelFileDescriptor.open(java.io.File(context!!.filesDir, "provided.wav"), android.os.ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
