package app.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playlist.startMainActivity
import app.playlist.settle
import app.playlist.waitFor
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MessageSender
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The search overlay asks the autocomplete service as the user types; a tapped row is searched. */
@RunWith(RobolectricTestRunner::class)
class SearchOverlayTest {
    private val server = MockWebServer()
    private val queries = ArrayList<String>()
    /** The query whose answer comes late. */
    private var slowQuery = ""

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val q = request.requestUrl!!.queryParameter("q") ?: ""
                synchronized(queries) { queries.add(q) }
                return MockResponse().setBody("""["$q",["$q one","$q two"]]""").setBodyDelay(if (q == slowQuery) 300L else 0L, java.util.concurrent.TimeUnit.MILLISECONDS)
            }
        }
        server.start()
        Options.suggestionsUrl = server.url("/complete").toString() + "?q=%s"
    }

    @After
    fun stop() = server.shutdown()

    /** Starts the main screen and opens its search screen, with the autocomplete service's suggestions. */
    private fun openSearchScreen(activity: com.at.MainActivity = startMainActivity()): com.at.MainActivity {
        waitFor("the home page") { app.tabs.TabsManager.adapter!!.pageAt(0).state()?.view != null }
        (app.tabs.TabsManager.adapter!!.pageAt(0).state()!!.requireView() as RecyclerView).findViewById<View>(R.id.search_box).performClick()
        waitFor("the search screen") { activity.findViewById<View>(R.id.search_screen).visibility == View.VISIBLE }
        return activity
    }

    private fun rows(list: RecyclerView): List<String> =
        (list.adapter as? SuggestionAdapter)?.items?.map { it.keyword } ?: emptyList()

    @Test
    fun typedTextBringsTheServicesSuggestionsAndATappedRowIsSearched() {
        // Opened over the open player.
        val activity = openSearchScreen(startMainActivity().apply { sheetBehavior!!.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED })
        val screen = activity.findViewById<View>(R.id.search_screen)
        val list = activity.findViewById<RecyclerView>(R.id.searchResults)
        assertEquals(activity.getString(R.string.suggestions), activity.findViewById<EditText>(R.id.search_edit_frame).hint)

        activity.findViewById<EditText>(R.id.search_edit_frame).setText("abba")
        waitFor("the service's rows") { rows(list) == listOf("abba one", "abba two") }
        // One request: the screen setting the field to the text it shows asks nothing more.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("abba"), synchronized(queries) { queries.toList() })

        // The rows are shortcut bubbles; tapping one searches its text and closes the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The add button, with the add icon and not the clear one, puts the row's text in the field and asks for its suggestions.
        val add = (list.findViewHolderForAdapterPosition(0) as ShortcutViewHolder).itemView
            .findViewById<android.widget.ImageView>(R.id.shortcut_add_button)
        assertEquals(R.drawable.ic_git_link, org.robolectric.Shadows.shadowOf(add.drawable).createdFromResId)
        add.performClick()
        waitFor("the row's suggestions") { rows(list) == listOf("abba one one", "abba one two") }
        assertEquals("abba one", activity.findViewById<EditText>(R.id.search_edit_frame).text.toString())
        // The screen setting the new text makes its earlier field watcher load once more: let it land.
        settle(1000)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1) as ShortcutViewHolder
        assertEquals("abba one two", row.label.text.toString())
        val keyboard = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.view.inputmethod.InputMethodManager::class.java))
        // Without window focus under the test host, the field opens the keyboard after 3 s.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(keyboard.isSoftInputVisible)
        row.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("abba one two", MessageSender.tag)
        // The keyboard goes with the screen.
        assertEquals(View.GONE, screen.visibility)
        assertFalse(keyboard.isSoftInputVisible)
        // The player makes way for the results.
        assertFalse(activity.isSheetExpanded())
    }

    @Test
    fun aGenrePickedOverTheOpenPlayerIsShownInItsPlace() {
        val activity = startMainActivity().apply { sheetBehavior!!.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED }
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.menu_search)
        waitFor("the search screen") { activity.findViewById<View>(R.id.search_screen).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.suggestion_button1).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.searchResults)
        val rock = activity.getString(R.string.genre_rr)
        waitFor("the genres") { rock in rows(list) }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(rows(list).indexOf(rock))!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_screen).visibility)
        assertFalse(activity.isSheetExpanded())
    }

    @Test
    fun aDrawerItemPickedOverTheSearchScreenIsShownInItsPlace() {
        val activity = openSearchScreen()
        val screen = activity.findViewById<View>(R.id.search_screen)
        // The open player makes way too.
        activity.sheetBehavior!!.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        ShadowLooper.idleMainLooper()
        app.playlist.tapDrawerItem(activity, R.id.nav_dropbox)
        assertTrue(com.at.MainActivity.getSelectedPage()!!.state() is app.browser.FoldersFragment)
        assertEquals(View.GONE, screen.visibility)
        assertFalse(activity.isSheetExpanded())
    }

    @Test
    fun aNotificationTappedOverTheSearchScreenIsShownInItsPlace() {
        val controller = org.robolectric.Robolectric.buildActivity(com.at.MainActivity::class.java).setup()
        val activity = controller.get()
        val screen = activity.findViewById<View>(R.id.search_screen)
        val list = java.io.File(activity.cacheDir, "Empty.atl").apply { writeText("""{"items":[]}""") }
        // A generated song's notification, a push's, then a file opened in the app: the search screen, the open player and the drawer make way.
        for (tap in listOf(android.content.Intent().putExtra("open_local_music", true), android.content.Intent().putExtra("search_tracks", "abba"),
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(list)))) {
            activity.sheetBehavior!!.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
            openSearchScreen(activity)
            activity.drawerLayout!!.openDrawer(androidx.core.view.GravityCompat.START, false)
            controller.newIntent(tap)
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            assertEquals(View.GONE, screen.visibility)
            assertFalse(activity.isSheetExpanded())
            assertFalse(activity.drawerLayout!!.isDrawerOpen(androidx.core.view.GravityCompat.START))
        }
    }

    @Test
    fun searchPlaylistsFromTheOptionsMenuListsTheCategoriesAndTheFieldClears() {
        val activity = startMainActivity()
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.menu_search_playlists)
        val list = activity.findViewById<RecyclerView>(R.id.searchResults)
        waitFor("the categories") { rows(list).isNotEmpty() }
        // The home tiles come first, then the genres (those after the genre map's first six) by their titles.
        assertEquals(listOf(activity.getString(R.string.genre_cc), activity.getString(R.string.genre_rr)), rows(list).takeLast(2))
        // A lifted touch on the field's clear icon empties it; one elsewhere on the field does not.
        val field = activity.findViewById<EditText>(R.id.search_edit_frame)
        // The item is named as the screen that it opens.
        assertEquals(field.hint.toString(), android.widget.PopupMenu(activity, field).menu.also { activity.onCreateOptionsMenu(it) }.findItem(R.id.menu_search_playlists).title.toString())
        field.setText("abba")
        fun touch(action: Int, x: Float) = field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, field.height / 2f, 0))
        fun lift(x: Float) = touch(android.view.MotionEvent.ACTION_UP, x)
        lift(field.width / 2f)
        assertEquals("abba", field.text.toString())
        touch(android.view.MotionEvent.ACTION_DOWN, field.width - field.paddingRight - 1f)
        lift(field.width - field.paddingRight - 1f)
        assertEquals("", field.text.toString())
        // The field's own long press does not follow.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(field.isPressed)
        // The screen's close button says so, and closes it; so does Back.
        val close = activity.findViewById<android.widget.TextView>(R.id.suggestionButton)
        assertEquals(activity.getString(R.string.close), close.text.toString())
        close.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_screen).visibility)
        // The field's delayed focus (the screen opened without the window's focus) brings back neither it nor the keyboard.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(field.isFocused)
        assertFalse(org.robolectric.Shadows.shadowOf(activity.getSystemService(android.view.inputmethod.InputMethodManager::class.java)).isSoftInputVisible)
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.menu_search_playlists)
        waitFor("the search screen again") { activity.findViewById<View>(R.id.search_screen).visibility == View.VISIBLE }
        // With the drawer open over it, Back closes the drawer first.
        activity.drawerLayout!!.openDrawer(androidx.core.view.GravityCompat.START, false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(false, activity.drawerLayout!!.isDrawerOpen(androidx.core.view.GravityCompat.START))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.search_screen).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_screen).visibility)
    }

    @Test
    fun anAnswerThatComesAfterTheNextLetterLeavesTheTypedTextAlone() {
        slowQuery = "a"
        val activity = openSearchScreen()
        val field = activity.findViewById<EditText>(R.id.search_edit_frame)
        field.setText("a")
        waitFor("the first request") { synchronized(queries) { queries.size == 1 } }
        field.setText("ab")
        waitFor("both requests") { synchronized(queries) { queries.size == 2 } }
        waitFor("the rows for ab") { rows(activity.findViewById(R.id.searchResults)) == listOf("ab one", "ab two") }
        // The late answer comes 300 ms after its request.
        settle(1000)
        assertEquals("ab", field.text.toString())
        // The list is the one for the text typed, not the answer that came last.
        assertEquals(listOf("ab one", "ab two"), rows(activity.findViewById(R.id.searchResults)))
        assertEquals(listOf("a", "ab"), synchronized(queries) { queries.toList() })
        // Nor does a late answer to a row's "+" tapped before the next letter.
        slowQuery = "ab one"
        val list = activity.findViewById<RecyclerView>(R.id.searchResults)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.shortcut_add_button).performClick()
        waitFor("the row's request") { synchronized(queries) { queries.size == 3 } }
        field.setText("abc")
        waitFor("the rows for abc") { rows(list) == listOf("abc one", "abc two") }
        settle(1000)
        assertEquals("abc", field.text.toString())
        assertEquals(listOf("abc one", "abc two"), rows(list))
        // Nor does one that comes after Back closed the screen: it stays closed.
        slowQuery = "abc one"
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.shortcut_add_button).performClick()
        waitFor("the last row's request") { synchronized(queries) { queries.size == 5 } }
        activity.onBackPressedDispatcher.onBackPressed()
        settle(1000)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_screen).visibility)
    }

    @Test
    fun anAnswerThatIsNotASuggestionListGivesNoRows() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(queries) { queries.add(request.requestUrl!!.queryParameter("q") ?: "") }
                return MockResponse().setBody("""{"error":"quota"}""")
            }
        }
        val activity = openSearchScreen()
        activity.findViewById<EditText>(R.id.search_edit_frame).setText("abba")
        waitFor("the request") { synchronized(queries) { "abba" in queries } }
        settle(500)
        assertEquals(emptyList<String>(), rows(activity.findViewById(R.id.searchResults)))
    }
}
