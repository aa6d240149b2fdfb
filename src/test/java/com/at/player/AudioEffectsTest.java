/*
 * Checks that equalizer, bass boost, virtualizer and reverb settings kept in Options end up on
 * PlayerService's effects once a track plays. Some tests set Options directly. Others open
 * EqActivity through MainActivity's equalizer button and drive its checkbox, spinner and bars.
 * Each test queues tracks through the rule, starts the service, plays index 0, idles the main
 * looper, and only then reads the levels back from the service's effects. The
 * EqualizerBandDefaults shadow makes a band that was never set read as 0, so those reads do not
 * fail.
 */
package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.at.MainActivity;
import com.at.R;
import com.at.components.equalizer.EqActivity;
import com.at.components.options.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The equalizer preset and the bass, virtualizer and reverb settings reach the effects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerBandDefaults.class)
public class AudioEffectsTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

    @Test
    public void optionsReachThePlatformEffectsWhenATrackPlays() {
        Options.setEqEnabled(true);
        Options.setEqPresetIndex(1);
        Options.setBassBoostStrength(500);
        Options.setVirtualizerStrength(300);
        Options.setReverbPreset(2);
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        // Lets work that play left on the main looper run before the effects are read.
        ShadowLooper.idleMainLooper();

        // Preset 1 of the built-in table: 500,300,-200,400,400.
        assertNotNull(service.getEqualizer());
        assertTrue(service.getEqualizer().getEnabled());
        short[] expected = {500, 300, -200, 400, 400};
        for (short band = 0; band < expected.length; band++) {
            assertEquals(expected[band], service.getEqualizer().getBandLevel(band));
        }
        assertEquals(500, service.getBassBoost().getRoundedStrength());
        assertTrue(service.getBassBoost().getEnabled());
        assertEquals(300, service.getVirtualizer().getRoundedStrength());
        assertEquals(2, service.getPresetReverb().getPreset());
    }

    @Test
    public void customLevelsAreUsedForPresetMinusOne() {
        Options.setEqEnabled(true);
        // Index -1 selects the custom shape: the comma-separated string gives the five band levels
        // in order, so band 0 is 100 and band 4 is -300.
        Options.setEqPresetIndex(-1);
        Options.setEqBandLevelsCustom("100,-100,0,200,-300");
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(100, service.getEqualizer().getBandLevel((short) 0));
        assertEquals(-300, service.getEqualizer().getBandLevel((short) 4));
    }

    @Test
    public void theEqualizerScreenSetsAPresetAndBassThatThePlayingTrackUses() {
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.equalizerButton).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        EqActivity eq = Robolectric.buildActivity(EqActivity.class, open).setup().get();

        eq.enabledBox.setChecked(true);
        eq.presetSpinner.setSelection(3);
        // Idling lets the spinner's selection reach its listener, and so Options, before the bass
        // bar is moved.
        ShadowLooper.idleMainLooper();
        eq.bassBar.setProgress(500);
        // setProgress alone does not apply the strength here: the test calls the stop-tracking
        // callback directly, as releasing a drag would, and the strength of 500 reaches the bass
        // boost only then.
        shadowOf(eq.bassBar).getOnSeekBarChangeListener().onStopTrackingTouch(eq.bassBar);

        // Item 3 is preset 2 of the built-in table, whatever number of presets the device's equalizer has.
        assertEquals(2, Options.getEqPresetIndex());
        short[] expected = {600, 0, 200, 400, 100};
        for (short band = 0; band < expected.length; band++) {
            assertEquals(expected[band], service.getEqualizer().getBandLevel(band));
        }
        assertEquals(500, service.getBassBoost().getRoundedStrength());
        // A key moves the bar by a twentieth of its range, without a drag.
        eq.bassBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 500 plus one key step gives 550, so one step is 50 and the bass bar's range is 20 × 50 =
        // 1000.
        assertEquals(550, service.getBassBoost().getRoundedStrength());
        // The band bars show the preset that plays, and a band moved changes that preset's shape only.
        assertEquals(600 + 1500, eq.getBandBars().get(0).getProgress());
        eq.getBandBars().get(1).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper();
        // One key step moves band 1 from 0 to 150, a twentieth of a 3000-wide band range. The
        // custom string then holds preset 2's other levels unchanged with band 1 replaced.
        assertEquals("600,150,200,400,100", Options.getEqBandLevelsCustom());
        // Band 0 of the playing equalizer keeps preset 2's 600.
        assertEquals(600, service.getEqualizer().getBandLevel((short) 0));

        eq.enabledBox.setChecked(false);
        // Unchecking the box disables the playing equalizer at once, with no new play.
        assertFalse(service.getEqualizer().getEnabled());
    }

    @Test
    public void settingsMadeBeforeAnySongWaitForItInsteadOfShapingThePhonesSound() {
        t.queue(1);
        PlayerService service = t.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.equalizerButton).performClick();
        EqActivity eq = Robolectric.buildActivity(EqActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        eq.enabledBox.setChecked(true);
        eq.bassBar.setProgress(500);
        shadowOf(eq.bassBar).getOnSeekBarChangeListener().onStopTrackingTouch(eq.bassBar);
        // With no song yet there is no audio session of the app's own: session 0 would be the whole phone's output.
        assertEquals(null, service.getEqualizer());
        assertEquals(null, service.getBassBoost());
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // Once play gives the service a session of its own, the 500 set earlier through the screen
        // is applied to the new bass boost.
        assertEquals(500, service.getBassBoost().getRoundedStrength());
    }
}
