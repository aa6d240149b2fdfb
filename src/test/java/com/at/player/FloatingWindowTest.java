package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The floating video window, the bubble, and picture-in-picture when the user leaves. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport(600);

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        Options.setPip(false);
        Options.setY(0);
        Options.setSize(0);
    }

    /** The first track becomes a local video, long enough not to end during the test. */
    private void videoQueue() throws Exception {
        File video = new File(t.app.getCacheDir(), "clip.mp4");
        PlaybackTestSupport.writeWav(video, 600);
        t.tracks[0].path = video.getAbsolutePath();
        t.queue(1);
    }

    private static void touch(android.view.View view, int action, float x, float y) {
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
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        FrameLayout window = PlayerService.windowLayout;
        assertNotNull(window.getParent());
        android.graphics.Point screen = app.core3.ScreenUtils.screenSize(t.app, true);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(Math.min(screen.x, screen.y) * 4 / 5, lp.width);

        // Dropped low with its bottom still on the screen, the window stays there, placed from the
        // screen's top-left corner.
        int y = app.core3.ScreenUtils.getScreenSize(t.app, false).y - lp.height - 4;
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(window, MotionEvent.ACTION_MOVE, 150, 50 + y);
        touch(window, MotionEvent.ACTION_UP, 150, 50 + y);
        assertEquals(100, Options.getX());
        assertEquals(y, Options.getY());
        android.graphics.Rect placed = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity, lp.width, lp.height, new android.graphics.Rect(0, 0, screen.x, screen.y), lp.x, lp.y, placed);
        assertEquals(new android.graphics.Point(100, y), new android.graphics.Point(placed.left, placed.top));

        // With the player open on the main screen, a swipe on the window goes on to the player, and
        // the window is not dragged: it keeps to the left edge, over the player's artwork.
        main.get().expandBottomSheet();
        ShadowLooper.idleMainLooper();
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(window, MotionEvent.ACTION_MOVE, 250, 50);
        touch(window, MotionEvent.ACTION_UP, 250, 50);
        assertEquals(0, lp.x);

        // Over other apps (Home with the player open) the window drags again.
        main.pause().stop();
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(window, MotionEvent.ACTION_MOVE, 200, 50);
        touch(window, MotionEvent.ACTION_UP, 200, 50);
        assertEquals(150, Options.getX());

        // Back in the app, the window is over the open player's artwork again.
        main.start().resume();
        assertEquals(0, lp.x);
        // Turned sideways, it stays over the artwork (the service's turn is for a window over other apps).
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        android.content.res.Configuration turned = t.app.getResources().getConfiguration();
        service.onConfigurationChanged(turned);
        main.configurationChange(turned);
        ShadowLooper.idleMainLooper();
        android.graphics.Rect art = main.get().computePipBounds(false);
        assertEquals(new android.graphics.Point(art.left, art.top), new android.graphics.Point(lp.x, lp.y));
        // The player closed (the sheet's last slide) leaves the window showing.
        main.get().collapseSheet();
        new app.core2.SheetCallback(main.get()).onSlide(main.get().playlistPager, 0f);
        assertEquals(1f, window.getAlpha(), 0f);
    }

    @Test
    public void theSizePickedInSettingsResizesTheWindowShowing() throws Exception {
        Options.setPip(false);
        Options.setSize(2);
        videoQueue();
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) PlayerService.windowLayout.getLayoutParams();
        com.at.SettingsActivity settings = Robolectric.buildActivity(com.at.SettingsActivity.class).setup().get();
        settings.findViewById(com.at.R.id.buttonClear).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView sizes = ((app.ui.dialogs.ListDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("size")).requireView().findViewById(com.at.R.id.listview1);
        sizes.performItemClick(sizes.getChildAt(0), 0, 0);
        android.graphics.Point screen = app.core3.ScreenUtils.screenSize(t.app, true);
        assertEquals(Math.min(screen.x, screen.y) * 2 / 5, lp.width);
    }

    @Test
    public void aVideoStartedWhileLockedShowsOnceUnlocked() throws Exception {
        Options.setPip(false);
        videoQueue();
        android.app.KeyguardManager keyguard = t.app.getSystemService(android.app.KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertNull(PlayerService.windowLayout.getParent());
        // Unlocked: the window comes, with the player's picture.
        shadowOf(keyguard).setKeyguardLocked(false);
        t.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertNotNull(PlayerService.windowLayout.getParent());
        assertTrue(PlayerService.windowLayout.getLayoutParams().width > 1);
        androidx.media3.ui.PlayerView view = PlayerService.windowLayout.findViewById(com.at.R.id.player_view);
        assertSame(PlayerService.playerController.getPlayer(), view.getPlayer());
    }

    @Test
    public void thePlayersStopTakesTheVideosWindowAwayAndPlayBringsItBack() throws Exception {
        Options.setPip(false);
        videoQueue();
        PlayerService service = t.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) PlayerService.windowLayout.getLayoutParams();
        assertTrue(lp.width > 1);
        main.findViewById(com.at.R.id.playerStop).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, lp.width);
        t.command("com.atpc.widgets.play");
        assertTrue(lp.width > 1);
    }

    @Test
    public void aVideoAfterASongShowsInTheWindowAgain() throws Exception {
        Options.setPip(false);
        File video = new File(t.app.getCacheDir(), "clip.mp4");
        PlaybackTestSupport.writeWav(video, 600);
        t.tracks[0].path = video.getAbsolutePath();
        t.tracks[2].path = video.getAbsolutePath();
        // The song is a music search's, saved: its id of seven digits is no video's.
        t.tracks[1].id = "JAT_1234567";
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) PlayerService.windowLayout.getLayoutParams();
        assertTrue(lp.width > 1);
        // A song shrinks it, an unlock during the song keeps it so, and the next video brings it back.
        t.command("com.atpc.widgets.next");
        assertEquals(1, lp.width);
        t.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        t.command("com.atpc.widgets.next");
        assertTrue(lp.width > 1);
        // Dropped below the screen, it hides, and the next video that the user starts shows it again.
        int below = app.core3.ScreenUtils.getScreenSize(t.app, false).y;
        touch(PlayerService.windowLayout, MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(PlayerService.windowLayout, MotionEvent.ACTION_MOVE, 50, 50 + below);
        touch(PlayerService.windowLayout, MotionEvent.ACTION_UP, 50, 50 + below);
        ShadowLooper.idleMainLooper();
        assertEquals(1, lp.width);
        // One that follows by itself (a video's end) keeps it hidden, and still the next that the user starts shows it.
        service.play(0L, 0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, lp.width);
        service.play(0L, 2, true);
        assertTrue(lp.width > 1);
    }

    @Test
    public void turnedToLandscapeTheWindowStaysOnTheScreen() throws Exception {
        Options.setPip(false);
        Options.setY(300);
        videoQueue();
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) PlayerService.windowLayout.getLayoutParams();
        assertEquals(300, lp.y);
        // The system's dark theme (or a language) switched, the window stays where it is.
        org.robolectric.RuntimeEnvironment.setQualifiers("+night");
        service.onConfigurationChanged(t.app.getResources().getConfiguration());
        assertEquals(300, lp.y);
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(t.app.getResources().getConfiguration());
        assertTrue(lp.y + lp.height <= app.core3.ScreenUtils.screenSize(t.app, true).y);
        // The player sheet's slide puts it back at its saved place (kept in the upright screen), on this screen too.
        app.core2.PlayerController.applyOffset(new android.graphics.Rect(), 0f, false);
        assertTrue(lp.y + lp.height <= app.core3.ScreenUtils.screenSize(t.app, true).y);
        // Closed from the mini player, the window stays hidden when the phone turns back or is unlocked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.at.R.id.miniClose).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, lp.width);
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        service.onConfigurationChanged(t.app.getResources().getConfiguration());
        t.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(1, lp.width);
    }

    /** Picture-in-picture on, the video queued, the service and the main screen started. */
    private ActivityController<MainActivity> pipVideoScreen() throws Exception {
        Options.setPip(true);
        videoQueue();
        t.start();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void leavingTheAppWithPipOnEntersPictureInPicture() throws Exception {
        ActivityController<MainActivity> main = pipVideoScreen();
        PlayerService service = PlayerService.instance;
        // A paused video does not go on: leaving only leaves.
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        PlayerService.pauseIfPlaying();
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        assertFalse(main.get().isInPictureInPictureMode());
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        main.get().expandBottomSheet();
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        assertTrue(main.get().isInPictureInPictureMode());
        assertSame(PlayerService.windowLayout, main.get().pipLayout);
        // The video fills the picture-in-picture window, also once its new size is given; back out, the open player's artwork has its place again.
        MainActivity screen = main.get();
        screen.onPictureInPictureModeChanged(true, new android.content.res.Configuration());
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange(t.app.getResources().getConfiguration());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(PlayerService.windowLayout.getGlobalVisibleRect(shown));
        assertEquals(screen.findViewById(android.R.id.content).getHeight(), shown.height());
        screen.onPictureInPictureModeChanged(false, new android.content.res.Configuration());
        main.resume();
        // The player, closed on the way out, opened again.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen.expandBottomSheet();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(screen.isPlayerOpen());
        assertTrue(screen.playlistPager.getHeight() > 0);
    }

    /** The system refuses picture-in-picture (turned off for the app, or a phone without it). */
    @org.robolectric.annotation.Implements(android.app.Activity.class)
    public static class RefusedPip extends org.robolectric.shadows.ShadowActivity {
        @org.robolectric.annotation.Implementation
        protected boolean enterPictureInPictureMode(android.app.PictureInPictureParams params) {
            return false;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = RefusedPip.class)
    public void refusedPictureInPictureLeavesTheOpenPlayerItsArtwork() throws Exception {
        ActivityController<MainActivity> main = pipVideoScreen();
        PlayerService.instance.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        main.get().expandBottomSheet();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(main.get().playlistPager.getHeight() > 0);
    }

    @Test
    public void aVideoReachedInTheOpenPlayerGoesOnInPictureInPicture() throws Exception {
        // With picture-in-picture on, a video reached in the open player goes on in it (ActivityTask 7), and shows there.
        MainActivity main = nextToAVideoInTheOpenPlayer(true);
        assertTrue(main.isInPictureInPictureMode());
        main.onPictureInPictureModeChanged(true, new android.content.res.Configuration());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(PlayerService.windowLayout.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void aVideoReachedInTheOpenPlayerWithoutPictureInPictureStillTakesSwipes() throws Exception {
        // Turned sideways, where the artwork pager is short, its window over the artwork hands its swipes on to the
        // artwork pager (PlayerSwipeListener, screen places), which takes them: a swipe right goes back to the song before.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        MainActivity main = nextToAVideoInTheOpenPlayer(false);
        assertTrue(main.playlistPager.isUserInputEnabled());
        FrameLayout window = PlayerService.windowLayout;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        touch(window, MotionEvent.ACTION_DOWN, lp.x + 10, lp.y + 20);
        for (int step = 1; step <= 16; step++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            touch(window, MotionEvent.ACTION_MOVE, lp.x + 10 + (lp.width - 20) * step / 16f, lp.y + 20);
        }
        touch(window, MotionEvent.ACTION_UP, lp.x + lp.width - 10, lp.y + 20);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, main.playlistPager.getCurrentItem());
    }

    /** With picture-in-picture [pip] or not, Next in the open player reaches a video, which shows there for 2 s. */
    private MainActivity nextToAVideoInTheOpenPlayer(boolean pip) throws Exception {
        Options.setPip(pip);
        File video = new File(t.app.getCacheDir(), "clip.mp4");
        PlaybackTestSupport.writeWav(video, 600);
        t.tracks[1].path = video.getAbsolutePath();
        t.queue(2);
        PlayerService service = t.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // Paused, so that the song does not end before Next.
        PlayerService.pauseIfPlaying();
        ShadowLooper.idleMainLooper();
        main.expandBottomSheet();
        PlaybackTestSupport.idleUntil(main::isSheetExpanded);
        main.findViewById(com.at.R.id.playerNext).performClick();
        PlaybackTestSupport.idleUntil(() -> main.playlistPager.getCurrentItem() == 1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return main;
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
        t.queue(2);
        PlayerService service = t.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        main.userLeaving();
        FloatingBubble bubble = FloatingBubble.instance.getValue();
        assertNotNull(bubble.rootView.getParent());
        // The next song, while the user is away, is named in it.
        service.play(0L, 1, true);
        ShadowLooper.idleMainLooper();
        assertEquals(t.tracks[1].title, bubble.titleText.getText().toString());
        // In white, as on the widget: the service's own theme would draw it black on the bubble's dark ground.
        assertEquals(0xFFFFFFFF, bubble.titleText.getCurrentTextColor());
        // Its button says what a tap does, and shows the pause that the tap makes.
        assertEquals(t.app.getString(com.at.R.string.pause), bubble.actionButton.getText().toString());
        bubble.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(service.playing);
        assertEquals(t.app.getString(com.at.R.string.play), bubble.actionButton.getText().toString());
        assertEquals(android.view.View.VISIBLE, bubble.statusText.getVisibility());
        // Dragged by its handle, the bubble stays.
        android.view.View handle = bubble.rootView.findViewById(com.at.R.id.bubble_close);
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(handle, MotionEvent.ACTION_MOVE, 105, 5);
        touch(handle, MotionEvent.ACTION_UP, 105, 5);
        ShadowLooper.idleMainLooper();
        assertNotNull(bubble.rootView.getParent());
        // Back in the app, the bubble goes; the app's own screens open without the leave hint.
        main.pause().resume();
        assertNull(FloatingBubble.instance.getValue().rootView.getParent());
        main.get().startActivity(new android.content.Intent(main.get(), com.at.SettingsActivity.class));
        assertTrue((shadowOf(main.get()).getNextStartedActivity().getFlags() & android.content.Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);
    }
}
