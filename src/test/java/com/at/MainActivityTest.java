/*
 * Starts the main activity under Robolectric and checks what the start builds: five titled tabs,
 * the pager, the queue panel, the collapsed player sheet and the drawer. Every test goes through
 * start(), which runs the lifecycle and then drains the main looper, so work posted during
 * start-up has run before anything is read. Work done off the main thread, such as building the
 * queue panel or loading the country feed, is awaited with waitFor on a condition rather than a
 * fixed delay. Static state outlives a test (BaseApplication flags, Options, the current playlist,
 * remote config defaults), so tests set or restore what they rely on.
 */
package com.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start opens the main screen with its tabs, the player sheet and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume. idleMainLooper then runs the
     * messages those callbacks posted, so views and fragments added by posted work exist when the
     * test looks.
     */
    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void startShowsTheFiveTabsAndThePlayerSheet() {
        MainActivity activity = start();
        // Start registers the activity in the static BaseApplication.mainActivity.
        assertSame(activity, BaseApplication.mainActivity);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Browse", "Explore", "Playlists", "Local", "Top"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], String.valueOf(tabs.getTabAt(i).getText()));
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertNotNull(activity.playlistPager);
        assertNotNull(activity.queueLayout);
        // A collapsed sheet is the start state that the back test builds on.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.sheetBehavior.getState());
    }

    @Test
    public void backClosesTheDrawerThenTheSheetThenLeaves() {
        MainActivity activity = start();
        // Opening the drawer without animation, with the sheet also expanded, lets one back press
        // be checked to close only the drawer.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ShadowLooper.idleMainLooper();

        activity.getOnBackPressedDispatcher().onBackPressed();
        // One second of looper time lets the drawer's close and the sheet's settle finish before
        // their state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.isSheetExpanded());

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isSheetExpanded());
        // Not finishing shows that the second press went to the sheet rather than to leaving the
        // screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startUpRunsTheSetupAndBuildsTheQueuePanel() throws Exception {
        // Turns the queue option on, so this start has a queue panel to build.
        com.at.components.options.Options.setQueue(true);
        // As in a new process (an earlier test class's start set it).
        BaseApplication.uiReady = false;
        MainActivity activity = start();
        assertTrue(BaseApplication.uiReady);
        assertNotNull(activity.scopeJob);
        // With the queue option on, the pager holds a TrackListAdapter once start-up has run.
        assertTrue(activity.playlistPager.getAdapter() instanceof app.core2.TrackListAdapter);

        // The queue's panel is built off the main thread from the stored queue playlist.
        app.playlist.MainScreensKt.waitFor("the queue's panel", () -> activity.getSupportFragmentManager().findFragmentByTag("fragmentQueue") != null);
        androidx.fragment.app.Fragment queue = activity.getSupportFragmentManager().findFragmentByTag("fragmentQueue");
        assertNotNull(queue);
        // The same fragment instance is held by reactionFragmentRef and sits in the queueLayout
        // container.
        assertSame(queue, activity.reactionFragmentRef.get());
        assertEquals(activity.queueLayout.getId(), queue.getId());
        assertTrue(((com.at.tracklist.MainFragment) queue).getQueueMode());
        // The panel is in queue mode, and its adapter reports list type 7.
        assertEquals(7, ((com.at.tracklist.MainFragment) queue).adapter.getListType());
    }

    /** Selects the tab at [index]; its page is shown. */
    private static androidx.fragment.app.Fragment shownPage(TabLayout tabs, int index) {
        // select() fires the tab listener. Idling then lets the pager attach the page. The page is
        // read back through the static TabsManager adapter, so it must already be added.
        tabs.getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment page = app.tabs.TabsManager.adapter.pageAt(index).state();
        assertTrue(page.isAdded());
        return page;
    }

    @Test
    public void selectingATabShowsItsPage() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Browse shows the home screen, Explore the search results' track list, Top the genre grid.
        assertTrue(shownPage(tabs, 0) instanceof app.home.HomeFragment);
        // Tabs are visited as 0, 1, 4 and then 2. Playlists is selected last, so the title check
        // below reflects that tab.
        assertTrue(shownPage(tabs, 1) instanceof com.at.tracklist.MainFragment);
        assertTrue(shownPage(tabs, 4) instanceof browse.grid.BrowseFragment);
        assertTrue(shownPage(tabs, 2) instanceof app.playlist.reorder.PlaylistFragment);
        assertEquals("Playlists", String.valueOf(activity.getTitle()));
    }

    @Test
    public void withNoSavedQueueTheStartLoadsTheCountrysPlaylistIntoThePlayer() throws Exception {
        // Try-with-resources shuts the mock server down even when an assertion fails.
        try (okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer()) {
            server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override
                public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                    // Only the exact path /country/us gets the one-track JSON array, and every
                    // other path gets 404. The start must therefore request that path, or the
                    // pager stays empty and the wait below times out.
                    return "/country/us".equals(request.getPath())
                            ? new okhttp3.mockwebserver.MockResponse().setBody("[{\"id\":\"c1\",\"title\":\"Country one\",\"artist\":\"A\"}]")
                            : new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
                }
            });
            // The country feed's host comes from the catalogue config.
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of("", server.url("/country/").toString()));
            // A new process: no queue in memory, none saved.
            app.playlist2.Playlist.setCurrent(new app.playlist2.Playlist());
            // The finally block clears the remote config defaults and the current playlist, so
            // later tests see neither the mock server's URL nor the loaded track.
            try {
                MainActivity activity = start();
                app.playlist.MainScreensKt.waitFor("the country list in the pager", () -> activity.playlistPager.getAdapter().getItemCount() != 0);
                assertEquals(1, activity.playlistPager.getAdapter().getItemCount());
                // The fetched track became the current playlist itself, not only the pager's
                // contents.
                assertEquals("Country one", app.playlist2.Playlist.getCurrent().tracks.get(0).title);
                // Not played yet, it is named on the mini player.
                assertEquals("Country one", ((android.widget.TextView) activity.findViewById(R.id.miniTitle)).getText().toString());
                // The player's Playlist button shows it, and the sheet closes over it.
                activity.miniPlayer.performClick();
                // Tapping the mini player expands the sheet, and the Playlist button is reached
                // inside the expanded player.
                app.playlist.MainScreensKt.waitFor("the open sheet", () -> activity.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
                activity.findViewById(R.id.playerPlaylist).performClick();
                // The selected page must be a track list whose adapter holds the current Playlist
                // by reference, not an equal copy.
                app.playlist.MainScreensKt.waitFor("its list", () -> MainActivity.getSelectedPage() != null && MainActivity.getSelectedPage().state() instanceof com.at.tracklist.MainFragment
                        && ((com.at.tracklist.MainFragment) MainActivity.getSelectedPage().state()).adapter.playlist == app.playlist2.Playlist.getCurrent());
                app.playlist.MainScreensKt.waitFor("the closed sheet", () -> activity.sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
            } finally {
                com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Map.of());
                app.playlist2.Playlist.setCurrent(new app.playlist2.Playlist());
            }
        }
    }
}
