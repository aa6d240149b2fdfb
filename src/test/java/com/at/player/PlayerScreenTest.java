package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.at.MainActivity;
import com.at.components.options.Options;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the player screen's seek bar seeks the playing track. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private PlaybackTestSupport t;

    @Before
    public void setUp() throws Exception {
        t = new PlaybackTestSupport();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() {
        t.queue(2);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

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
}
