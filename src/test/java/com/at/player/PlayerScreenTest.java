package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.SeekBar;

import com.at.MainActivity;
import com.at.components.options.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The player screen's seek bar seeks the playing track. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport(600);

    /** A two-track queue playing, then the main screen. */
    private MainActivity playingScreen() {
        t.queue(2);
        t.start().play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() {
        MainActivity activity = playingScreen();

        // The bar counts seconds: letting go at 1 seeks to 1000 ms.
        SeekBar bar = activity.seekBar;
        bar.setMax(2);
        bar.setProgress(1);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();

        assertEquals(1000L, Options.getPositionMs());
        assertEquals(1000L, PlayerService.playerController.getPlayer().getCurrentPosition());
        // A key or TalkBack moves the bar without a drag: the player (paused, so that it stays where it is put) seeks at once.
        PlayerService.instance.pause();
        ShadowLooper.idleMainLooper();
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, bar.getProgress());
        ShadowLooper.idleMainLooper();
        assertEquals(0L, Options.getPositionMs());
        assertEquals(0L, PlayerService.playerController.getPlayer().getCurrentPosition());
    }
}
