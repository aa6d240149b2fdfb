package com.at.tracklist

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.catalog.searchBaseUrl
import app.core2.NowPlaying
import app.core3.GenreCatalog2
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.search.SuggestionAdapter
import app.search.SuggestionType
import app.tabs.TabsManager
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 15–17: what MessageSender is sent opens on the main screen, loaded from the test's own pages. */
@RunWith(RobolectricTestRunner::class)
class MessageSenderTest {
    private val server = MockWebServer()
    private val paths = ArrayList<String>()

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                synchronized(paths) { paths.add(path) }
                val q = request.requestUrl!!.queryParameter("q") ?: ""
                if (path.startsWith("/complete")) return MockResponse().setBody("""["$q",["$q live"]]""")
                return MockResponse().setBody("""{"data":[
                    {"id":"11","name":"$q one","artist_name":"Band","audio":"${server.url("/one.mp3")}"},
                    {"id":"12","name":"$q two","artist_name":"Band","audio":"${server.url("/two.mp3")}"}]}""")
            }
        }
        server.start()
        GenreCatalog2.searchBaseUrl = lazyOf(server.url("/search?q=").toString())
        Options.suggestionsUrl = server.url("/complete").toString() + "?q=%s"
        Options.searchHistory = ""
    }

    @After
    fun stop() = server.shutdown()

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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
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
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("rock & roll #1 live one", "rock & roll #1 live two"), listOn(activity, 1).adapter.playlist.tracks.map { it.title })

        // Opened again with nothing typed, the search screen lists the search as history.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        openSearch(activity)
        waitFor("the history row") { (rows.adapter as? SuggestionAdapter)?.items?.firstOrNull()?.keyword == "rock & roll #1 live" }
        assertEquals(SuggestionType.HISTORY, (rows.adapter as SuggestionAdapter).items.first().type)
    }

    @Test
    fun aSubmittedSearchShowsItsResultsOnExploreAndATappedResultPlays() {
        val activity = startMainActivity()
        openSearch(activity)
        val field = activity.findViewById<EditText>(R.id.search_edit_frame)
        field.setText("rock & roll #1")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = listOn(activity, 1)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        // The query reaches the address encoded, and its rows are the page's tracks.
        assertEquals("/search?q=rock+%26+roll+%231", synchronized(paths) { paths.first { it.startsWith("/search") } })
        assertEquals(listOf("rock & roll #1 one", "rock & roll #1 two"), results.adapter.playlist.tracks.map { it.title })

        Options.playlistPosition = -1
        tapRow(results, 1)
        waitFor("the tapped result playing") { NowPlaying.playlist === results.adapter.playlist }
        assertEquals(1, Options.playlistPosition)
    }

    @Test
    fun aPushWithATrackSearchOpensItsResults() {
        // The tap on a push's notification starts the main screen with the push's data.
        val push = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("search_tracks", "abba")
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        assertEquals(listOf("abba one", "abba two"), listOn(activity, 1).adapter.playlist.tracks.map { it.title })
    }

    @Test
    fun aSharedAudioFilePlays() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES)
        val song = android.net.Uri.fromFile(java.io.File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) })
        val share = android.content.Intent(android.content.Intent.ACTION_SEND).setType("audio/mpeg")
            .putExtra(android.content.Intent.EXTRA_STREAM, song)
        org.robolectric.Robolectric.buildActivity(MainActivity::class.java, share).setup()
        waitFor("the shared file playing") { NowPlaying.playlist.tracks.singleOrNull()?.id == song.toString() }
        assertEquals("song.mp3", NowPlaying.playlist.tracks.single().title)
    }
}
