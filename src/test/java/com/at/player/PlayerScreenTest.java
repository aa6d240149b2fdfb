package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import androidx.media3.common.Player;

import app.core3.DelayedAction;
import com.at.MainActivity;
import com.at.components.options.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 5: the player screen's seek bar seeks the playing track. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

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
    }

    @Test
    public void holdingTheSeekBarSeeksToTheThumbEverySecondUntilLetGo() {
        MainActivity activity = playingScreen();
        List<Long> seeks = new ArrayList<>();
        PlayerService.playerController.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(newPosition.positionMs);
            }
        });
        SeekBar bar = activity.seekBar;
        bar.setMax(2);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();

        // Pressed (the bar then stops following the track): the ticker (RunnableDispatcher 18)
        // seeks to the thumb once a second.
        bar.setPressed(true);
        listener.onStartTrackingTouch(bar);
        bar.setProgress(1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1000L), seeks);
        bar.setProgress(0);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1000L, 0L), seeks);

        // Let go at 1: the last seek, and the ticker stops.
        bar.setProgress(1);
        bar.setPressed(false);
        listener.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertNull(DelayedAction.getTicker().handler);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1000L, 0L, 1000L), seeks);
    }
}
