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
                return MockResponse().setBody("""{"data":[
                    {"id":"11","name":"$q one","artist_name":"Band","audio":"${server.url("/one.mp3")}"},
                    {"id":"12","name":"$q two","artist_name":"Band","audio":"${server.url("/two.mp3")}"}]}""")
            }
        }
        server.start()
        GenreCatalog2.searchBaseUrl = lazyOf(server.url("/search?q=").toString())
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

    @Test
    fun aSubmittedSearchShowsItsResultsOnExploreAndATappedResultPlays() {
        val activity = startMainActivity()
        val home = TabsManager.adapter!!.pageAt(0).state()!!.requireView() as RecyclerView
        home.findViewById<View>(R.id.search_box).performClick()
        val field = activity.findViewById<EditText>(R.id.search_edit_frame)
        waitFor("the search screen") { field.isShown }
        field.setText("rock & roll #1")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = listOn(activity, 1)
        assertEquals(1, activity.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        // The query reaches the address encoded, and its rows are the page's tracks.
        assertEquals("/search?q=rock+%26+roll+%231", synchronized(paths) { paths.first() })
        assertEquals(listOf("rock & roll #1 one", "rock & roll #1 two"), results.adapter.playlist.tracks.map { it.title })

        Options.playlistPosition = -1
        tapRow(results, 1)
        waitFor("the tapped result playing") { NowPlaying.playlist === results.adapter.playlist }
        assertEquals(1, Options.playlistPosition)
    }
}
