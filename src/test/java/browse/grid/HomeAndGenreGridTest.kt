package browse.grid

import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ThumbnailAdapter
import app.core3.GenreCatalog
import app.ui.dialogs.ListItem
import app.ui.dialogs.SearchDialogFragment
import android.widget.ListView
import com.at.components.options.Options
import app.core3.GenreCatalog2
import app.core3.TrackInfo
import app.feeds.FeedItemViewHolder
import app.sections.SectionHolder
import app.adapter.ListAdapterHost
import app.home.HomeFragment
import app.ui.dialogs.DialogsFromMainScreenTest
import track.resolve.Track
import app.playlist.layOut
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.tabs.TabsManager
import com.at.R
import com.at.tracklist.MessageSender
import com.at.tracklist.MainFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The home tab's sections and the Top tab's genre grid, whose cells open their genre. */
@RunWith(RobolectricTestRunner::class)
class HomeAndGenreGridTest {
    /** A test's catalogue address, the sections it filled and the queue that start-up took from it go with it. */
    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        app.sections.SectionAdapter.cache.clear()
        app.playlist2.Playlist.current = app.playlist2.Playlist()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theHomeTabShowsItsSections() {
        val activity = startMainActivity()
        val home = TabsManager.adapter!!.pageAt(0).state() as HomeFragment
        val list = home.requireView() as RecyclerView
        // The search row, the header with the country, and the discover tiles of GenreCatalog.
        assertNotNull(list.findViewById(R.id.search_box))
        // The header's Queue opens the player on its queue panel, as the drawer's Queue does.
        list.findViewById<View>(R.id.queue).performClick()
        assertEquals(View.VISIBLE, activity.queueLayout!!.visibility)
        activity.collapseSheet()
        val shown = texts(list).toMutableSet()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("the discover tiles") { shown.addAll(texts(list)); shown.contains(activity.getString(R.string.radio)) }
        assertTrue(shown.contains("United States"))
        assertTrue(shown.contains(activity.getString(R.string.yt_new_music_of_today)))
        assertTrue(shown.contains(activity.getString(R.string.atplayer_releases)))

        // The TikTok tile searches TikTok's recent songs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        val tiles = (0 until list.adapter!!.itemCount).mapNotNull { (list.findViewHolderForAdapterPosition(it) as? SectionHolder)?.recyclerView }
            .first { ((it.adapter as? ListAdapterHost)?.items?.firstOrNull() as? TrackInfo) != null }
        val tiktok = (tiles.adapter as ListAdapterHost).items.indexOfFirst { (it as TrackInfo).tags == "tiktok_top" }
        tiles.scrollToPosition(tiktok)
        waitFor("the TikTok tile") { tiles.findViewHolderForAdapterPosition(tiktok) != null }
        tiles.findViewHolderForAdapterPosition(tiktok)!!.itemView.performClick()
        assertEquals("tiktok recently played", MessageSender.tag)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h8000dp")
    fun theRecentSongsFollowTheQueue() {
        val screen = Robolectric.buildActivity(com.at.MainActivity::class.java).setup()
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        /** The titles of the recent songs' section (the fourth), as bound now on the tall screen. */
        fun recent(): List<String> {
            val row = (home.findViewHolderForAdapterPosition(3) as? SectionHolder)?.recyclerView
            return (row?.adapter as? ThumbnailAdapter)?.items.orEmpty().map { (it as app.config.TitleImage).title }
        }
        waitFor("the recent songs") { recent().isNotEmpty() }
        app.core2.NowPlaying.play(app.playlist2.Playlist(tracks = arrayListOf(Track(id = "/music/new.mp3", title = "New song"))), 0, 0, 0L)
        // Shown again, the section holds the song just queued.
        TabsManager.tabLayout!!.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        TabsManager.tabLayout!!.getTabAt(0)!!.select()
        waitFor("the queued song") { "New song" in recent() }
        // Queued while the app is away (from the car), it shows once the app is back.
        screen.pause().stop()
        app.core2.NowPlaying.play(app.playlist2.Playlist(tracks = arrayListOf(Track(id = "/music/newer.mp3", title = "Newer song"))), 0, 0, 0L)
        screen.restart().resume()
        waitFor("the song queued while away") { "Newer song" in recent() }
        // A long list played from its tenth song: the songs up to it, the latest first, five at most, then All.
        app.core2.NowPlaying.play(app.playlist2.Playlist(tracks = ArrayList((0 until 30).map { Track(id = "/music/$it.mp3", title = "Song $it") })), 0, 9, 0L)
        TabsManager.tabLayout!!.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        TabsManager.tabLayout!!.getTabAt(0)!!.select()
        waitFor("the long list") { "Newer song" !in recent() && recent().isNotEmpty() }
        assertEquals(listOf("Song 9", "Song 8", "Song 7", "Song 6", "Song 5", screen.get().getString(R.string.all)), recent())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h8000dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aRecentSongsRoundCoverShowsWhole() {
        val cover = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "cover.png")
        cover.outputStream().use { android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.buildActivity(com.at.MainActivity::class.java).setup()
        app.core2.NowPlaying.play(app.playlist2.Playlist(tracks = arrayListOf(Track(id = "/music/new.mp3", title = "New song").apply { artwork = cover.absolutePath })), 0, 0, 0L)
        TabsManager.tabLayout!!.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        TabsManager.tabLayout!!.getTabAt(0)!!.select()
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        fun icon() = (home.findViewHolderForAdapterPosition(3) as? SectionHolder)?.recyclerView?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.widget.ImageView>(R.id.icon)
        waitFor("the round cover") { icon()?.drawable?.let { it.intrinsicWidth > 0 && it.intrinsicWidth == it.intrinsicHeight } == true }
        val icon = icon()!!
        val shown = android.graphics.RectF(0f, 0f, icon.drawable.intrinsicWidth.toFloat(), icon.drawable.intrinsicHeight.toFloat()).also { icon.imageMatrix.mapRect(it) }
        assertTrue("$shown in ${icon.width}x${icon.height}", shown.height() <= icon.height + 0.5f && shown.width() <= icon.width + 0.5f)
    }

    @Test
    fun theLastSectionShowsTheDevicesMusicWhenNoListIsStored() {
        Robolectric.setupContentProvider(DialogsFromMainScreenTest.TwoSongs::class.java, MediaStore.AUTHORITY)
        startMainActivity()
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        /** The last section's list, with the page laid out tall enough to hold every section. */
        fun lastSection(): RecyclerView? {
            home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            home.layout(0, 0, 1080, 8000)
            return (home.findViewHolderForAdapterPosition(home.adapter!!.itemCount - 1) as? SectionHolder)?.recyclerView
        }
        waitFor("its songs") { (lastSection()?.adapter?.itemCount ?: 0) > 0 }
        val row = lastSection()!!
        assertEquals(listOf("First song", "Second song"), (row.adapter as ListAdapterHost).items.map { (it as Track).title })

        // With a stored playlist playing, the section lists it, and a song tapped there plays on from that playlist.
        val db = app.database.AppDatabase.open(null)
        val mine = app.playlist.PlaylistDao.insertPlaylist(db, "Mine", "", app.playlist.PlaylistDao.TYPE_USER)
        app.playlist.PlaylistDao.saveTracks(db, mine, listOf("/music/a.mp3", "/music/b.mp3").map { Track(id = it, title = it) })
        Options.playlistId = mine
        home.adapter!!.notifyDataSetChanged()
        waitFor("the stored playlist's songs") { (lastSection()?.adapter as? ListAdapterHost)?.items?.map { (it as Track).title } == listOf("/music/a.mp3", "/music/b.mp3") }
        lastSection()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("/music/b.mp3", app.core2.NowPlaying.currentTrack().id)
        assertEquals(mine, Options.playlistId)
    }

    /** Serves [body] at every address of [server], which remote config gives, and returns the home's feed row once it has tiles. */
    private fun feedRow(server: MockWebServer, body: String): RecyclerView {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(body)
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("" to server.url("/feed/").toString()))
        app.sections.SectionAdapter.cache.clear()
        startMainActivity()
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        waitFor("the feed row") { home.findViewHolderForAdapterPosition(2) != null }
        val row = (home.findViewHolderForAdapterPosition(2) as SectionHolder).recyclerView
        waitFor("the feed tiles") { (row.adapter?.itemCount ?: 0) > 0 }
        return row
    }

    /** Taps the tile of [row] titled [label]. */
    private fun tapTile(row: RecyclerView, label: String) {
        val position = (row.adapter as ThumbnailAdapter).items.indexOfFirst { (it as TrackInfo).title == label }
        row.scrollToPosition(position)
        waitFor(label) { row.findViewHolderForAdapterPosition(position) != null }
        val tile = row.findViewHolderForAdapterPosition(position) as FeedItemViewHolder
        assertEquals(label, tile.labelView.text.toString())
        tile.rootView.performClick()
    }

    @Test
    fun aFeedTileShowsItsNameAndOpensWhatItNames() = MockWebServer().use { server ->
        // The country's trending list, fetched from the address that remote config gives.
        val row = feedRow(server, """[{"id":"${server.url("/list1")}","title":"Trending one"}]""")
        val tiles = (row.adapter as ThumbnailAdapter).items.map { it as TrackInfo }
        // Every tile has a name; a fetched tile opens the address it was fetched with.
        assertEquals(emptyList<TrackInfo>(), tiles.filter { it.title.isBlank() })
        assertEquals(server.url("/list1").toString(), tiles.single { it.title == "Trending one" }.urlId)

        // Home, read down a little, is there again after Back as it was left.
        fun home() = ((TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView).also {
            it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, 1080, 600)
        }
        fun firstShown() = (home().layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition()
        (home().layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(1, 0)
        val shown = firstShown()
        assertTrue(shown > 0)
        tapTile(row, row.context.getString(R.string.genre_78))
        // A tile with an address opens it as a list under the tile's name, over the home page.
        waitFor("the tile's list") { TabsManager.adapter!!.pageAt(0).state() is MainFragment }
        val list = (TabsManager.adapter!!.pageAt(0).state() as MainFragment).adapter.playlist
        assertEquals(GenreCatalog2.getGenreBrowseUrl("78"), list.url)
        assertEquals(row.context.getString(R.string.genre_78), list.name)
        // Back, after what else it closes first (the player, the search screen), closes the list.
        waitFor("home again") {
            if (TabsManager.adapter!!.pageAt(0).state() !is HomeFragment) com.at.BaseApplication.mainActivity!!.onBackPressedDispatcher.onBackPressed()
            TabsManager.adapter!!.pageAt(0).state() is HomeFragment
        }
        assertEquals(shown, firstShown())
    }

    @Test
    fun theMoreTileOpensTheFirstTabAndNoSleepTimer() = MockWebServer().use { server ->
        val row = feedRow(server, "[]")
        tapTile(row, (row.adapter as ThumbnailAdapter).items.map { it as TrackInfo }.single { it.tags == "more" }.title)
        ShadowLooper.idleMainLooper()
        val main = com.at.BaseApplication.mainActivity!!
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("sleep_timer"))
        assertEquals(0, main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    @Test
    fun aSongPlayedFromAFetchedTilesListNamesNoStoredPlaylist() = MockWebServer().use { server ->
        val row = feedRow(server, """[{"id":"${server.url("/list1")}","title":"Trending one","stream_url":"${server.url("/1.mp3")}",""" +
            """"downloadable":1,"user":{"username":"B"},"playback_count":"5"}]""")
        tapTile(row, "Trending one")
        waitFor("the tile's list") { TabsManager.adapter!!.pageAt(0).state() is MainFragment }
        val rows = (TabsManager.adapter!!.pageAt(0).state() as MainFragment).list!!
        waitFor("its row") { layOut(rows); rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("its song playing") { app.core2.NowPlaying.currentTrack().id == "POD_" + server.url("/1.mp3") }
        // The home's last section, the car's saved list and Shuffle's undo read it: a list read from an address is stored nowhere.
        assertEquals(0L, Options.playlistId)
    }

    @Test
    fun theTopByCountryTileListsTheCountrysChart() = MockWebServer().use { server ->
        // The chart in the form that the car's "trending" item reads from the same address.
        val row = feedRow(server, """[{"id":"t1","title":"Chart one","artist":"A"}]""")
        tapTile(row, row.context.getString(R.string.top_by_country))
        waitFor("the chart's rows") { (TabsManager.adapter!!.pageAt(0).state() as? MainFragment)?.adapter?.playlist?.tracks?.isNotEmpty() == true }
        assertEquals(listOf("Chart one"), (TabsManager.adapter!!.pageAt(0).state() as MainFragment).adapter.playlist.tracks.map { it.title })
    }

    @Test
    fun theHeadersLanguageButtonPicksTheHomeContentsLanguage() {
        val activity = startMainActivity()
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        home.findViewById<View>(R.id.mic).performClick()
        ShadowLooper.idleMainLooper()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<SearchDialogFragment>().single()
        val list = picker.requireView().findViewById<ListView>(R.id.dialog_list_special)
        // Typed text narrows the list to the names that begin with it, whatever its case.
        val all = list.count
        val name = (0 until all).map { list.getItemAtPosition(it) as ListItem }.first { it.data == "de" }.title
        picker.requireView().findViewById<android.widget.EditText>(R.id.search_dialog_input).setText(name.take(3).uppercase())
        waitFor("the narrowed list") { list.count in 1 until all }
        assertTrue((0 until list.count).all { (list.getItemAtPosition(it) as ListItem).title.startsWith(name.take(3), true) })
        val german = (0 until list.count).first { (list.getItemAtPosition(it) as ListItem).data == "de" }
        list.performItemClick(null, german, 0L)
        ShadowLooper.idleMainLooper()
        assertEquals("de", Options.countryCode)
        assertEquals("Deutsch", home.findViewById<TextView>(R.id.search).text.toString())
        // The Browse page shows a new home, loaded for the chosen country.
        waitFor("a new home") { (TabsManager.adapter!!.pageAt(0).state() as? HomeFragment)?.view.let { it != null && it !== home } }
        val reloaded = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        waitFor("the new home's header") { reloaded.findViewById<TextView>(R.id.search)?.text?.toString() == "Deutsch" }
    }

    @Test
    fun aLanguagePickedAfterTheHomePageLeftTheScreenChangesNothing() {
        val activity = startMainActivity()
        val page = TabsManager.adapter!!.pageAt(0).state() as HomeFragment
        page.requireView().findViewById<View>(R.id.mic).performClick()
        ShadowLooper.idleMainLooper()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<SearchDialogFragment>().single()
        val list = picker.requireView().findViewById<ListView>(R.id.dialog_list_special)
        val before = Options.countryCode
        // The home page leaves the screen while its picker is still open.
        page.parentFragmentManager.beginTransaction().remove(page).commitNow()
        list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as ListItem).data != before }, 0L)
        ShadowLooper.idleMainLooper()
        assertEquals(before, Options.countryCode)
    }

    @Test
    fun theTopTabListsTheGenresAndACellOpensItsGenre() {
        Options.light = true
        val activity = startMainActivity()
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.select()
        ShadowLooper.idleMainLooper()
        val grid = TabsManager.adapter!!.pageAt(4).state() as BrowseFragment
        val list = grid.requireView() as RecyclerView
        val genres = GenreCatalog.getGenres(activity)
        // The header row, then one cell per genre in the catalogue's order.
        assertEquals(genres.size + 1, list.adapter!!.itemCount)
        // A cell's name reads on the light theme's page before (or without) its picture.
        waitFor("the first cell") { list.findViewHolderForAdapterPosition(1) != null }
        app.playlist.assertReadable((list.findViewHolderForAdapterPosition(1) as ClickListener).titleView!!)

        /** Taps the cell of [genreIndex] (adapter position one past it) and returns its shown title. */
        fun tap(genreIndex: Int): String {
            list.scrollToPosition(genreIndex + 1)
            waitFor("the cell") { list.findViewHolderForAdapterPosition(genreIndex + 1) != null }
            val holder = list.findViewHolderForAdapterPosition(genreIndex + 1) as ClickListener
            holder.itemView.performClick()
            return holder.titleView!!.text.toString()
        }

        // An ordinary genre opens its category with its keyword.
        val plain = genres.indexOfFirst {
            it != GenreCatalog.topGenre && it.analyticsTag != "r" && (it.keyword.isNotBlank() || activity.getString(it.genreId).isNotBlank())
        }
        ads.InterstitialAds.showPending = false
        ads.InterstitialAds.adShownCount = 0
        ads.InterstitialAds.lastAdTime = 0
        assertEquals(activity.getString(genres[plain].genreId), tap(plain))
        // An ordinary genre's keyword (else its title) is searched.
        assertEquals(genres[plain].keyword.ifBlank { activity.getString(genres[plain].genreId) }, MessageSender.tag)
        // Its results show on Explore.
        waitFor("the search's results") { activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 1 }
        // The tap counts toward an interstitial, as the switch to Explore does.
        assertEquals(2, ads.InterstitialAds.adShownCount)
    }
}
