/*
 * Checks that PlaylistLoader reads the account's channel, then its playlists across two pages by
 * following nextPageToken, into activity.accountPlaylists, and then serves that list from a cache.
 * The rule answers 403 to any request without the "Bearer tok" header, so each test sets
 * activity.token first. channelsCode lets a test make the channel request fail.
 */
package app.playlist.ui

import app.playlist.LocalPages
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.core2.LoaderSource
import com.at.BaseApplication
import com.at.MainActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The account's YouTube playlists read page by page (served locally). */
@RunWith(RobolectricTestRunner::class)
class YouTubeImportTest {
    /**
     * Any value other than 200 is returned as the channels status, with no body.
     */
    private var channelsCode = 200

    @get:Rule
    val pages = LocalPages(routeFetchClient = true) { request ->
        val path = request.path!!
        if (request.getHeader("Authorization") != "Bearer tok") return@LocalPages MockResponse().setResponseCode(403)
        return@LocalPages when {
            path.contains("/channels?") -> if (channelsCode != 200) MockResponse().setResponseCode(channelsCode)
                else MockResponse().setBody("""{"items":[{"contentDetails":{"relatedPlaylists":{"likes":"LL","uploads":"UU1"}}}]}""")
            // Must stay above the plain playlists branch, since both paths contain "/playlists?".
            path.contains("/playlists?") && path.contains("pageToken=P2") ->
                MockResponse().setBody("""{"items":[{"id":"PL2","snippet":{"title":"Running"},"contentDetails":{"itemCount":7}}]}""")
            path.contains("/playlists?") ->
                MockResponse().setBody("""{"nextPageToken":"P2","items":[{"id":"PL1","snippet":{"title":"Chill"},"contentDetails":{"itemCount":3}}]}""")
            else -> MockResponse().setResponseCode(404)
        }
    }

    @Before
    fun serve() {
        BaseApplication.cacheStore.clear()
    }

    @Test
    fun theAccountsPlaylistsAreReadPageByPageAndCached() {
        val activity = startMainActivity()
        activity.token = "tok"
        PlaylistLoader(activity, activity.accountName, LoaderSource(activity, false)).fetchPage()
        waitFor("the playlists") { activity.accountPlaylists.isNotEmpty() }
        // The channel's likes and uploads come first, then page one's PL1, then page two's PL2.
        assertEquals(listOf("LL", "UU1", "PL1", "PL2"), activity.accountPlaylists.map { it.youtubeId })
        assertEquals("Chill", activity.accountPlaylists[2].name)
        // Index 3 is PL2, whose itemCount is 7.
        assertEquals(7, activity.accountPlaylists[3].count)
        // Three requests in all: channels, then playlists page one, then page two.
        assertEquals(3, pages.paths.size)
        assertTrue(pages.paths[0].contains("/channels?part=contentDetails&maxResults=50&mine=true"))
        assertTrue(pages.paths[2].endsWith("&pageToken=P2"))

        // The same token again: the cached list, without a request.
        activity.accountPlaylists = ArrayList()
        // The loader is given "tok" as its second argument; asserting with no wait shows the
        // cached list is set on the calling thread.
        PlaylistLoader(activity, "tok", LoaderSource(activity, false)).fetchPage()
        assertEquals(4, activity.accountPlaylists.size)
        assertEquals(3, pages.paths.size)
    }

    @Test
    fun aRefusedTokenIsCleared() {
        val activity = startMainActivity()
        activity.token = "tok"
        channelsCode = 401
        PlaylistLoader(activity, activity.accountName, LoaderSource(activity, false)).fetchPage()
        waitFor("the token cleared") { activity.token.isEmpty() }
        // Sleeping and then idling lets any late work land before the list is checked.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.accountPlaylists.isEmpty())
        // Nothing is requested after the refused channels request.
        assertEquals(1, pages.paths.size)
    }
}
