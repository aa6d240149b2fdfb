package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bubble.FloatingBubble;
import com.at.MainActivity;
import com.at.components.options.Options;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

/** Job 5: the floating video window, the bubble, and picture-in-picture when the user leaves. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        Options.setPip(false);
        Options.setSize(0);
    }

    /** The first track becomes a local video. */
    private void videoQueue() throws Exception {
        File video = new File(t.app.getCacheDir(), "clip.mp4");
        PlaybackTestSupport.writeWav(video, 2);
        t.tracks[0].path = video.getAbsolutePath();
        t.queue(1);
    }

    private static void touch(FrameLayout view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aVideoShowsInTheFloatingWindowWhichDrags() throws Exception {
        Options.setPip(false);
        // The size chosen in Settings (Large) is the window's share of the screen's short side.
        Options.setSize(2);
        videoQueue();
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        FrameLayout window = PlayerService.windowLayout;
        assertNotNull(window.getParent());
        android.graphics.Point screen = app.core3.ScreenUtils.screenSize(t.app, true);
        assertEquals(Math.min(screen.x, screen.y) * 4 / 5, ((WindowManager.LayoutParams) window.getLayoutParams()).width);

        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(window, MotionEvent.ACTION_MOVE, 150, 250);
        touch(window, MotionEvent.ACTION_UP, 150, 250);
        assertEquals(100, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        assertEquals(100, Options.getX());
        assertEquals(200, Options.getY());

        // With the player open on the main screen, a swipe on the window goes on to the player, and
        // the window is not dragged: it keeps to the left edge, over the player's artwork.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.expandBottomSheet();
        ShadowLooper.idleMainLooper();
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(window, MotionEvent.ACTION_MOVE, 250, 50);
        touch(window, MotionEvent.ACTION_UP, 250, 50);
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }

    @Test
    public void leavingTheAppWithPipOnEntersPictureInPicture() throws Exception {
        Options.setPip(true);
        videoQueue();
        PlayerService service = t.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        assertTrue(main.get().isInPictureInPictureMode());
        assertSame(PlayerService.windowLayout, main.get().pipLayout);
    }

    @Test
    public void inPictureInPictureAStreamsPageGivesItsPlaceToTheVideo() {
        Options.setPip(true);
        t.tracks[0].id = "https://radio.example/live";
        t.queue(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.onPictureInPictureModeChanged(true, new android.content.res.Configuration());
        ShadowLooper.idleMainLooper();
        app.core2.TrackListAdapter pages = (app.core2.TrackListAdapter) main.playlistPager.getAdapter();
        app.core2.TrackViewHolder page = pages.createViewHolder(main.playlistPager, 0);
        pages.bindViewHolder(page, 0);
        assertEquals(android.view.View.GONE, page.getArtwork().getVisibility());
    }

    @Test
    public void leavingTheAppWhileATrackPlaysShowsTheBubble() {
        t.queue(1);
        PlayerService service = t.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        assertNotNull(FloatingBubble.instance.getValue().rootView.getParent());
        // Back in the app, the bubble goes; the app's own screens open without the leave hint.
        main.pause().resume();
        assertNull(FloatingBubble.instance.getValue().rootView.getParent());
        main.get().startActivity(new android.content.Intent(main.get(), com.at.SettingsActivity.class));
        assertTrue((shadowOf(main.get()).getNextStartedActivity().getFlags() & android.content.Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);
    }
}
