package com.at.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import app.core2.NowPlaying;
import app.player.helpers.ServiceHelper;
import app.playlist2.Playlist;
import com.at.BaseApplication;
import com.at.components.options.Options;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.junit.rules.ExternalResource;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import track.resolve.Track;

/**
 * Short WAV files, a queue of them, and the service started as ServiceHelper starts it; as a test's
 * rule it stops a started service and empties the queue after each test.
 */
public final class PlaybackTestSupport extends ExternalResource {
    final Application app = ApplicationProvider.getApplicationContext();
    final File[] files = new File[3];
    final Track[] tracks = new Track[3];
    ServiceController<PlayerService> controller;

    PlaybackTestSupport() {
        this(2);
    }

    /** With songs of [seconds] each: long ones do not end while a test looks at them (a busy machine's player runs on). */
    PlaybackTestSupport(int seconds) {
        // The media controls log to Firebase Analytics, which needs the default app.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build());
        }
        String[] titles = {"First song", "Second song", "Third song"};
        for (int i = 0; i < 3; i++) {
            files[i] = new File(app.getCacheDir(), "track" + i + ".wav");
            try {
                writeWav(files[i], seconds);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            tracks[i] = new Track(String.valueOf(i + 1), "", "Artist " + i, titles[i], "", 0L, "", 0, "");
            tracks[i].path = files[i].getAbsolutePath();
        }
    }

    /** [seconds] seconds of 8 kHz mono 16-bit silence. */
    public static void writeWav(File file, int seconds) throws IOException {
        int rate = 8000, dataSize = rate * 2 * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.write(new byte[dataSize]);
        }
    }

    void queue(int count) {
        ArrayList<Track> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(tracks[i]);
        NowPlaying.setPlaylist(new Playlist(-1L, 0, list));
        Options.setPlaylistPosition(0);
        Options.setPositionMs(0L);
        // Handed to the service as a user's start hands it (NowPlaying.play): no start-up auto-play is left.
        BaseApplication.autoPlayDone = true;
    }

    /** Creates the service, binds it through ServiceHelper and starts the command that binding starts. */
    PlayerService start() {
        controller = Robolectric.buildService(PlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), new Binder());
        ServiceHelper.INSTANCE.bindService(app);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.atpc.foreground".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        controller.withIntent(started).startCommand(0, 1);
        return controller.get();
    }

    void command(String action) {
        controller.get().onStartCommand(new Intent(action), 0, 2);
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until [done] holds, for at most thirty seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The media store, answering with the first two WAV files as the device's music. */
    public static class FakeMediaStore extends ContentProvider {
        static Track[] tracks;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < 2; i++) {
                c.addRow(new Object[] {(long) (i + 1), tracks[i].title, tracks[i].artist, "Album", 7L, tracks[i].path, 2000L});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    void installMediaStore() {
        FakeMediaStore.tracks = tracks;
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    void stop() {
        if (PlayerService.playerController != null) PlayerService.playerController.release();
        ShadowLooper.idleMainLooper();
        controller.destroy();
        controller = null;
        NowPlaying.setPlaylist(new Playlist());
    }

    /** A main screen left by an earlier test is not this test's. */
    @Override
    protected void before() {
        BaseApplication.mainActivity = null;
    }

    @Override
    protected void after() {
        if (controller != null) stop();
        NowPlaying.setPlaylist(new Playlist());
    }
}
