/*
 * Checks that controls and texts stand out enough from the colours behind them, in the light theme
 * and in the default dark one. Contrast is measured with ColorUtils after compositing the
 * foreground onto the ground, so a translucent colour is judged the way it is drawn, and it must
 * reach at least 3.0. The first test also opens the queue panel, the sleep timer and the search
 * screen, and checks a text view on each.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core2.NowPlaying
import app.playlist.PlaylistDao
import app.playlist.assertReadable
import app.playlist.layOut
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.playlist2.Playlist
import app.ui.dialogs.SingleChoiceDialog
import com.at.R
import com.at.components.options.Options
import com.at.tracklist.MainFragment
import androidx.core.graphics.ColorUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import track.resolve.Track

/** Themes: the texts that follow the theme stand on a ground that follows it too (the player sheet and the dialogs are dark). */
@RunWith(RobolectricTestRunner::class)
class LightThemeTest {
    @Test
    fun theQueuePanelTheSleepTimerAndTheSearchScreenAreReadable() {
        // A one-track stored queue, so the queue panel has a row to check.
        PlaylistDao.saveTracks(PlaylistDao.open(null), PlaylistDao.getQueueTrackId(null, PlaylistDao.TYPE_QUEUE), listOf(Track(id = "one", title = "one")))
        Options.light = true
        Options.queue = true
        NowPlaying.playlist = Playlist()
        val main = startMainActivity()
        // On the player sheet's dark ground, the seek bar's track and the Cast icon are light.
        val ground = main.getColor(R.color.player_background)
        for (id in listOf(R.id.seekBar, R.id.castButton)) {
            // Read from each view's own context, which carries any theme overlay that view gets;
            // the state list's default colour is used and the typed array is recycled.
            val control = main.findViewById<View>(id).context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorControlNormal)).run { getColorStateList(0)!!.defaultColor.also { recycle() } }
            // Ratios run from 1 for equal colours to 21 for white on black; 3.0 is the floor this
            // test asks for.
            assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(control, ground), ground) >= 3.0)
        }
        // On the action bar's navy, the drawer button is light.
        val bar = main.getColor(R.color.primary)
        val drawer = (main.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar).navigationIcon as androidx.appcompat.graphics.drawable.DrawerArrowDrawable).color
        assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(drawer, bar), bar) >= 3.0)
        var panel: MainFragment? = null
        // The panel is assigned inside the condition so it is still at hand after the wait.
        waitFor("the queue panel's row") { panel = main.supportFragmentManager.findFragmentByTag("fragmentQueue") as MainFragment?; panel?.adapter?.itemCount == 1 }
        // Rows have view holders only after a layout pass, which findViewHolderForAdapterPosition
        // needs.
        layOut(panel!!.list!!)
        assertReadable(panel!!.list!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(android.R.id.text1))

        main.findViewById<View>(R.id.playerSleep).performClick()
        ShadowLooper.idleMainLooper()
        // Found by its fragment tag once idling has let the show transaction run.
        val timer = main.supportFragmentManager.findFragmentByTag("sleep_timer") as SingleChoiceDialog
        assertReadable(timer.requireView().findViewById(R.id.RadioRandom))
        // Dismissed so it does not sit over the search screen.
        timer.dismiss()

        shadowOf(main).clickMenuItem(R.id.menu_search_playlists)
        val results = main.findViewById<RecyclerView>(R.id.searchResults)
        // A missing adapter counts as no rows.
        waitFor("the search screen's rows") { results.adapter?.itemCount ?: 0 > 0 }
        assertReadable(main.findViewById(R.id.suggestionButton))
    }

    @Test
    fun theSelectedTabReadsInTheDarkTheme() {
        val tabs = startMainActivity().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        val tab = tabs.getTabAt(tabs.selectedTabPosition)!!.view
        // single() fails unless the selected tab's view has exactly one TextView child.
        assertReadable((0 until tab.childCount).map(tab::getChildAt).filterIsInstance<android.widget.TextView>().single())
    }
}
