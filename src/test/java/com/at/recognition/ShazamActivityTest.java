/*
 * Runs the recognition screen against a fake microphone and a catalog filled in by the tests
 * themselves. song builds synthetic 16-bit mono PCM from a seed, and catalogued signs 20 s of it
 * and adds the signature to the catalog under a title and artist. hear installs a
 * ShadowAudioRecord source that plays those bytes and then zeros, and listenTo grants the
 * microphone and builds the screen. waitFor polls the main looper in real time until recognition
 * reports a failure or finishes with a result. The screens that were started are kept in a list so
 * that tearDown can stop each one and clear the audio source after every test.
 */
package com.at.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.at.R;
import com.shazam.sig.SampleRate;
import com.shazam.sig.SigOptions;
import com.shazam.sig.SigType;
import com.shazam.sigx.SigX;

import matching.Catalog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import android.content.pm.PackageManager;
import app.playlist.MainScreensKt;
import com.at.MainActivity;
import com.at.tracklist.MessageSender;
import com.google.android.material.navigation.NavigationView;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The recognition screen records, signs and matches the audio, and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class ShazamActivityTest {
    /**
     * Sample rate in Hz, shared by song, the signature built in catalogued and the byte offsets
     * used to skip audio.
     */
    private static final int RATE = 48000;

    /** A made-up song: chords of two tones, a new chord every 150 to 400 ms. */
    private static byte[] song(long seed, int seconds) {
        // A fixed seed makes the same song on each run, so the audio a test plays back matches the
        // signature it added to the catalog.
        Random random = new Random(seed);
        // Two bytes per sample: 20 seconds gives 48000 × 20 × 2 = 1,920,000 bytes.
        byte[] pcm = new byte[RATE * seconds * 2];
        int i = 0;
        while (i < RATE * seconds) {
            // Chord length in samples, from 150 up to 399 ms; for example 150 ms gives 48000 × 150
            // / 1000 = 7200 samples.
            int length = RATE * (150 + random.nextInt(250)) / 1000;
            // Each tone is from 200 up to 2999 Hz.
            double f1 = 200 + random.nextInt(2800), f2 = 200 + random.nextInt(2800);
            // The check on i cuts the last chord off at the song's end, so the array is filled
            // exactly.
            for (int n = 0; n < length && i < RATE * seconds; n++, i++) {
                double t = n / (double) RATE;
                // Two sines at 0.3 of full scale add up to at most 0.6 × 32767, about 19660, so
                // the sum never overflows a short.
                short s = (short) (32767 * 0.3 * (Math.sin(2 * Math.PI * f1 * t) + Math.sin(2 * Math.PI * f2 * t)));
                // Little-endian: the low byte first, then the high byte.
                pcm[2 * i] = (byte) s;
                pcm[2 * i + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }

    /** Starts the screen as Android does, with the microphone hearing [heard] (null: silence). */
    private ShazamActivity listenTo(byte[] heard) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hear(heard);
        Intent intent = new Intent(app, ShazamActivity.class);
        // Built and set up by Robolectric, and recorded so that tearDown can close it.
        screens.add(Robolectric.buildActivity(ShazamActivity.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** The screens started, closed after each test so that none keeps listening. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<ShazamActivity>> screens = new java.util.ArrayList<>();

    /** The microphone hears [heard] from now on (null: silence). */
    private static void hear(byte[] heard) {
        if (heard == null) {
            ShadowAudioRecord.clearSource();
        } else {
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                int position;

                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                    // Copies whatever remains of heard, up to size bytes, and n is 0 once the
                    // audio has all been played.
                    int n = Math.max(0, Math.min(size, heard.length - position));
                    System.arraycopy(heard, position, data, offset, n);
                    // Past the end, the rest of the buffer is zeros, and size is still returned,
                    // so after the song the microphone hears silence rather than an error or an
                    // end of stream.
                    Arrays.fill(data, offset + n, offset + size, (byte) 0);
                    position += n;
                    return size;
                }
            });
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // The 30 s limit is measured in wall-clock time, not in the looper's clock.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in 30 s", System.currentTimeMillis() < deadline);
            // Each round runs the tasks posted to the main looper, so that results posted there
            // reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeps 20 ms of real time between rounds instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean showsFailure(Activity activity) {
        return activity.findViewById(R.id.recognition_state).getVisibility() == View.VISIBLE;
    }

    @After
    public void tearDown() {
        // Each screen is paused, stopped and destroyed so that none goes on reading the microphone
        // into a later test.
        for (org.robolectric.android.controller.ActivityController<ShazamActivity> screen : screens) screen.pause().stop().destroy();
        // Clears the source so that a later test does not inherit this test's audio.
        ShadowAudioRecord.clearSource();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w640dp-h360dp-land")
    public void silenceAnswersNoMatch() {
        ShazamActivity activity = listenTo(null);
        assertEquals(activity.getString(R.string.recognizing),
                ((TextView) activity.findViewById(R.id.title_label)).getText().toString());
        waitFor(() -> showsFailure(activity));

        String state = ((TextView) activity.findViewById(R.id.recognition_state)).getText().toString();
        // The failure text may be any one of these phrases, so the test accepts the whole set.
        assertTrue(state, Arrays.asList("No match", "Song not found", "Nothing recognised",
                "Couldn't catch that", "No luck this time").contains(state));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recognize_again).getVisibility());
        // It is on the screen, sideways too: the picture takes the height that the answer leaves.
        assertTrue(activity.findViewById(R.id.recognize_again).getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals(View.GONE, activity.findViewById(R.id.preloadView).getVisibility());
        assertTrue(activity.getRecognitionView().isStopped);
        assertFalse(activity.isFinishing());

        // Try again: the failure goes and the listening animation runs again. The microphone gives
        // nothing now, so the new attempt cannot answer (with silence, at once) before the checks.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Reads return no bytes, so the new attempt has no audio and cannot finish before
                // the checks below.
                return 0;
            }
        });
        activity.findViewById(R.id.recognize_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsFailure(activity));
        assertFalse(activity.getRecognitionView().isStopped);
        assertTrue(activity.getRecognitionView().animator != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preloadView).getVisibility());
    }

    /** A 20 s song made from {@code seed} whose signature the catalog names {@code title} by {@code artist}. */
    private static byte[] catalogued(int seed, String title, String artist) {
        byte[] known = song(seed, 20);
        SigX sigX = new SigX(SigType.PROGRESSIVE, SampleRate.SAMPLE_RATE_48000, SigOptions.NORMAL);
        // The sample count is the byte length divided by 2, matching the 16-bit format.
        sigX.flow(known, known.length / 2);
        Catalog.addEntry(sigX.getSignature(), title, artist);
        return known;
    }

    @Test
    public void tryAgainListensThroughAStreamingSessionUntilTheSongIsNamed() {
        byte[] known = catalogued(11, "Long Road", "The Streams");
        ShazamActivity activity = listenTo(null);
        waitFor(() -> showsFailure(activity));

        // Skips the first 5 s (48000 × 2 × 5 = 480,000 bytes), so the microphone hears the song
        // from a point after the start of what was catalogued.
        hear(Arrays.copyOfRange(known, RATE * 2 * 5, known.length));
        activity.findViewById(R.id.recognize_again).performClick();
        // The screen finishes once it has named the song.
        waitFor(activity::isFinishing);
        // The result puts the artist first, then " - ", then the title.
        assertEquals("The Streams - Long Road",
                shadowOf(activity).getResultIntent().getStringExtra(RecognitionResultsKt.RECOGNITION_RESULT));
    }

    @Test
    public void fromTheMainScreenTheMicrophoneIsAskedForAndTheRecognisedSongSearched() {
        byte[] known = song(9, 20);
        SigX sigX = new SigX(SigType.PROGRESSIVE, SampleRate.SAMPLE_RATE_48000, SigOptions.NORMAL);
        sigX.flow(known, known.length / 2);
        Catalog.addEntry(sigX.getSignature(), "Slow Lane", "The Samples");
        Application app = ApplicationProvider.getApplicationContext();
        // Denied at first, so the main screen has to ask for the microphone.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = MainScreensKt.startMainActivity();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_recognition, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code that the main screen uses again when it handles the permission result
        // below.
        assertEquals(25105, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // listenTo grants the permission and builds the recognition screen directly, standing in
        // for the screen that the grant starts.
        ShazamActivity shazam = listenTo(Arrays.copyOfRange(known, RATE * 2 * 5, known.length));
        // Reports the grant with the same request code, after which the main screen starts
        // recognition for a result.
        main.onRequestPermissionsResult(25105, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShazamActivity.class.getName(), started.intent.getComponent().getClassName());
        waitFor(shazam::isFinishing);
        // Passes the recognition screen's result code and data back to the main screen, as Android
        // would on return.
        shadowOf(main).receiveResult(started.intent, shadowOf(shazam).getResultCode(), shadowOf(shazam).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Samples - Slow Lane\n\nSearching for it…", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The search tag is the same artist and title text in lower case.
        assertEquals("the samples - slow lane", MessageSender.getTag());
    }

    @Test
    public void aMicrophoneRefusedBeforeIsExplainedFirstAndAskedForFromTheRationale() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Makes Android report that a rationale should be shown before asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        MainActivity main = MainScreensKt.startMainActivity();
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_recognition, 0);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.record_audio_permission_rationale),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Showing the rationale is stored in Options.
        assertTrue(com.at.components.options.Options.getRecordAudioRationaleAsked());

        rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rationale's positive button asks for the microphone with the same request code as a
        // direct request.
        assertEquals(25105, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
