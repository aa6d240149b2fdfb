/*
 * Checks the track menu's entries and its actions, and what a tap on a list row does. The
 * file-level helpers mainScreenList and tapRow build the main screen's track list. mainScreenList
 * starts the service and the main activity, sends a playlist as a list, waits until the selected
 * page shows exactly those tracks and lays the list out so its view holders exist. The tests then
 * open a row's menu, or the player's menu, and click entries by index. The effects are read from
 * the queue (NowPlaying), the current track, the intents that were started and the dialogs or
 * fragments that were shown.
 */
package com.at.player

import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.core2.NowPlaying
import app.playlist2.Playlist
import app.tasks.ActionRunnable
import app.ui.dialogs.SearchableListDialog
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import app.playlist.startMainActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import track.resolve.Track

/** The track menu (MainActivityClickListener 11) and a tap on a track row (ActionRunnable 2). */
@RunWith(RobolectricTestRunner::class)
class TrackMenuAndTapTest {
    @get:Rule
    val t = PlaybackTestSupport()

    @Test
    fun theTrackMenuListsTheCurrentTracksEntriesAndAddToPlaylistOpensThePicker() {
        t.queue(2)
        // The last playlist used appears in an "add to" entry, quoted with typographic quotation
        // marks.
        Options.lastModifiedPlaylistName = "Road trip"
        val activity = startMainActivity()
        // The sheet is opened first so that the search near the end starts from an expanded
        // player.
        activity.sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        activity.findViewById<android.view.View>(R.id.playerMore).performClick()
        ShadowLooper.idleMainLooper()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val list = menu.listView
        // Each menu row is a Pair whose first element is its label; the list of labels gives the
        // order that later clicks index into.
        val entries = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Pair<*, *>).first }
        // A downloaded song of the queue: share, its note, no ratings, and "remove from queue".
        assertEquals(listOf(
            activity.getString(R.string.share),
            activity.getString(R.string.list_correct_song),
            activity.getString(R.string.one_next),
            activity.getString(R.string.search),
            activity.getString(R.string.set_as_ringtone),
            activity.getString(R.string.start_compilation),
            activity.getString(R.string.add_to) + " \u201CRoad trip\u201D",
            activity.getString(R.string.add_to_playlist_ellipsis),
            activity.getString(R.string.remove_from_queue),
            activity.getString(R.string.go_to_album)
        ), entries)

        val row = entries.indexOf(activity.getString(R.string.add_to_playlist_ellipsis))
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
        ShadowLooper.idleMainLooper()
        // The picker is a SearchableListDialog shown under the "add_to_playlist" tag; the cast
        // fails if a fragment of another type has that tag.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("add_to_playlist") as SearchableListDialog?)

        // A search from the open player's menu shows its results in the player's place.
        assertTrue(activity.isSheetExpanded())
        activity.findViewById<android.view.View>(R.id.playerMore).performClick()
        ShadowLooper.idleMainLooper()
        val again = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The index comes from the first menu; it is valid because the same track's menu is opened
        // again and lists the same entries.
        val search = entries.indexOf(activity.getString(R.string.search))
        again.performItemClick(again.adapter.getView(search, null, again), search, again.adapter.getItemId(search))
        // One second of looper time lets the delayed steps of the search run before the sheet's
        // state is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertFalse(activity.isSheetExpanded())
    }

    @Test
    fun aListedSongOutsideTheQueueIsOfferedAddToQueueWhichAddsItAtTheEnd() {
        t.queue(2)
        // A list with one track that the two-track queue does not hold.
        val fragment = mainScreenList(t, Playlist(-1L, 0, arrayListOf(Track(id = "dQw4w9WgXcQ", title = "Other"))))
        (fragment.list!!.findViewHolderForAdapterPosition(0) as com.at.tracklist.TrackViewHolder).menu.performClick()
        ShadowLooper.idleMainLooper()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val entries = (0 until list.adapter.count).map { (list.adapter.getItem(it) as Pair<*, *>).first }
        val activity = fragment.requireActivity()
        // A track outside the queue has no "remove from queue" entry, and "add to queue" is
        // offered in its place.
        assertFalse(entries.contains(activity.getString(R.string.remove_from_queue)))
        val add = entries.indexOf(activity.getString(R.string.add_to_queue))
        list.performItemClick(list.adapter.getView(add, null, list), add, list.adapter.getItemId(add))
        // The queue grows from 2 tracks to 3, so the new track lands at index 2, the end.
        PlaybackTestSupport.idleUntil { NowPlaying.playlist.tracks.size == 3 }
        assertEquals("dQw4w9WgXcQ", NowPlaying.playlist.tracks[2].id)
    }

    @Test
    fun aSearchResultsShareSearchSendsItsWebAddress() {
        // Type 1 is the row kind this test treats as a search result, which has a "share search"
        // entry.
        val fragment = mainScreenList(t, Playlist(-1L, 0, arrayListOf(Track(id = "dQw4w9WgXcQ", title = "Found").apply { type = 1 })))
        (fragment.list!!.findViewHolderForAdapterPosition(0) as com.at.tracklist.TrackViewHolder).menu.performClick()
        ShadowLooper.idleMainLooper()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val activity = fragment.requireActivity()
        val share = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Pair<*, *>).first == activity.getString(R.string.share_search) }
        list.performItemClick(list.adapter.getView(share, null, list), share, list.adapter.getItemId(share))
        ShadowLooper.idleMainLooper()
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent.
        val send = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        // The shared text is the track's title, a space, and a short web address built from the
        // track's id.
        assertEquals("Found https://youtu.be/dQw4w9WgXcQ", send.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    @Test
    fun tappingARowOfType207PlaysItsAddress() {
        val address = "https://example.com/a.mp3"
        // For a type 207 row, the id holds a stream address.
        val fragment = mainScreenList(t, Playlist(-1L, 0, arrayListOf(Track(id = address, title = "Stream").apply { type = 207 })))

        tapRow(fragment, 0)
        // Playback starts asynchronously, so the test waits until the current track's url is that
        // address.
        PlaybackTestSupport.idleUntil { PlayerService.currentTrack().url == address }
        assertEquals(address, PlayerService.currentTrack().url)
    }
}

/** The list of [rows] as the app opens one on the main screen (MessageSender.sendTracks), laid out, with the service started. */
internal fun mainScreenList(t: PlaybackTestSupport, rows: Playlist): MainFragment {
    // Drawing over other apps is allowed before anything starts.
    ShadowSettings.setCanDrawOverlays(true)
    // The player service is started before the main screen, so taps on rows can reach it.
    t.start()
    startMainActivity()
    com.at.tracklist.MessageSender.sendTracks(rows.tracks, false, "List", false, 0)
    fun page() = MainActivity.getSelectedPage()?.state() as? MainFragment
    // The selected page may not be the new list at first, so the wait lasts until it is a
    // MainFragment whose adapter holds exactly these tracks.
    PlaybackTestSupport.idleUntil { page()?.list != null && page()!!.adapter.playlist.tracks == rows.tracks }
    // Lays the list out so that view holders exist for findViewHolderForAdapterPosition.
    app.playlist.layOut(page()!!.list!!)
    return page()!!
}

/** Taps row [position] of [fragment]'s list. */
internal fun tapRow(fragment: MainFragment, position: Int) {
    // Throws if the row at position has not been laid out, since it then has no view holder.
    fragment.list!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
