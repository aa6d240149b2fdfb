package com.at.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import app.core2.CastHelper;
import app.core2.NowPlaying;
import app.playlist2.Playlist;
import com.at.MainActivity;
import com.at.R;
import com.google.android.gms.cast.framework.CastSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import track.resolve.Track;

/** The player's Cast button, and a Cast session that gets the playing track. */
@RunWith(RobolectricTestRunner.class)
public class CastPlayerTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

    @After
    public void tearDown() {
        CastHelper.INSTANCE.setCastSession(null);
    }

    @Test
    public void theCastButtonShowsAndASessionGetsThePlayingTrackFromThePhonesServer() throws Exception {
        PlaybackTestSupport.writeWav(t.files[0], 30);
        t.queue(2);
        PlayerService service = t.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.castButton).getVisibility());

        // The Cast device: its media channel records what it is asked to load.
        RecordingCast cast = new RecordingCast(t.app);
        List<String> loaded = cast.loaded;
        CastSession session = cast.session;
        // Started while a song plays, the session goes on from where the phone's player is.
        service.play(0L, 0, true);
        PlaybackTestSupport.idleUntil(service::isReady);
        service.seekTo(5000L);
        PlaybackTestSupport.idleUntil(() -> service.currentPosition() >= 5000L);
        CastHelper.INSTANCE.getSessionListener().onSessionStarted(session, "session");
        assertEquals(session, CastHelper.INSTANCE.getCastSession());
        assertEquals(5000.0, cast.positions.get(0), 500.0);
        // The phone goes silent while the device plays; its Pause and Play reach the device.
        assertEquals(0f, PlayerService.playerController.getPlayer().getVolume(), 0f);
        t.command("com.atpc.widgets.pause");
        t.command("com.atpc.widgets.play");
        assertEquals(java.util.Arrays.asList("pause", "play"), cast.asked);
        assertEquals(0f, PlayerService.playerController.getPlayer().getVolume(), 0f);
        // Another app's sound or a call on the phone, or earphones unplugged, leave the device playing.
        service.getFocusListener().onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        t.app.sendBroadcast(new android.content.Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("pause", "play"), cast.asked);
        // A seek on the phone (its seek bar, the lock screen, a car) moves the device too.
        service.seekTo(20000L);
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("pause", "play", "seek 20000"), cast.asked);

        service.play(0L, 1, true);
        ShadowLooper.idleMainLooper();
        String url = loaded.get(loaded.size() - 1);
        OkHttpClient http = new OkHttpClient();
        byte[] song = Files.readAllBytes(t.files[1].toPath());
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(song, response.body().bytes());
        }
        // The device seeks by byte range: the last bytes, a range past the end refused; other paths are not served.
        try (Response response = http.newCall(new Request.Builder().url(url).header("Range", "bytes=-100").build()).execute()) {
            assertEquals(206, response.code());
            assertArrayEquals(java.util.Arrays.copyOfRange(song, song.length - 100, song.length), response.body().bytes());
        }
        try (Response response = http.newCall(new Request.Builder().url(url).header("Range", "bytes=" + (song.length - 10) + "-").build()).execute()) {
            assertArrayEquals(java.util.Arrays.copyOfRange(song, song.length - 10, song.length), response.body().bytes());
        }
        try (Response response = http.newCall(new Request.Builder().url(url).header("Range", "bytes=" + song.length + "-").build()).execute()) {
            assertEquals(416, response.code());
        }
        try (Response response = http.newCall(new Request.Builder().url(url.substring(0, url.lastIndexOf('/')) + "/other.mp3").build()).execute()) {
            assertEquals(404, response.code());
        }
        // A device that drops its connection (here reset as soon as it has asked) ends only that
        // connection: on Android an exception that no thread catches ends the app.
        Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught[0] = e);
        try {
            java.net.URI address = java.net.URI.create(url);
            try (java.net.Socket device = new java.net.Socket(address.getHost(), address.getPort())) {
                device.setSoLinger(true, 0);
                device.getOutputStream().write(("GET " + address.getRawPath() + " HTTP/1.1\r\n\r\n").getBytes());
            }
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, uncaught[0]);

        // A podcast episode has no file: the device gets the episode's own address.
        ArrayList<Track> episode = new ArrayList<>();
        episode.add(new Track("POD_http://localhost:9/episode.mp3", "", "Artist", "Episode", "", 0L, "", 0, ""));
        NowPlaying.setPlaylist(new Playlist(-1L, 0, episode));
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:9/episode.mp3", loaded.get(loaded.size() - 1));
        // The session ended, the phone plays aloud again.
        CastHelper.INSTANCE.getSessionListener().onSessionEnded(session, 0);
        assertEquals(1f, PlayerService.playerController.getPlayer().getVolume(), 0f);
    }

    @Test
    public void aPlayerMadeWhileASessionIsOnIsSilent() throws Exception {
        // A device picked before the first song (or a session resumed as the app opens).
        t.queue(1);
        CastHelper.INSTANCE.getSessionListener().onSessionStarted(new RecordingCast(t.app).session, "session");
        t.start().play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(0f, PlayerService.playerController.getPlayer().getVolume(), 0f);
        // Another app took the phone's sound during the session: once it ends, the phone does not play over that app.
        PlayerService.instance.getFocusListener().onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        CastHelper.INSTANCE.getSessionListener().onSessionEnded(CastHelper.INSTANCE.getCastSession(), 0);
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
    }

    @Test
    public void aFileOpenedFromAnotherAppIsServedToTheDevice() throws Exception {
        org.robolectric.Shadows.shadowOf(t.app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES);
        // Opened with the app from another app's provider (content://), then as a file whose name has a space (file://).
        Robolectric.setupContentProvider(com.at.tracklist.MessageSenderTest.SongProvider.class, "test.songs");
        java.io.File provided = new java.io.File(t.app.getFilesDir(), "provided.wav");
        PlaybackTestSupport.writeWav(provided, 3);
        java.io.File spaced = new java.io.File(t.app.getFilesDir(), "My Song.wav");
        PlaybackTestSupport.writeWav(spaced, 1);
        android.net.Uri[] opened = {android.net.Uri.parse("content://test.songs/audio/1234"), android.net.Uri.fromFile(spaced)};
        java.io.File[] files = {provided, spaced};
        org.robolectric.android.controller.ActivityController<MainActivity> main = null;
        for (int i = 0; i < 2; i++) {
            android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW).setDataAndType(opened[i], "audio/x-wav");
            if (main == null) main = Robolectric.buildActivity(MainActivity.class, view).setup();
            else main.newIntent(view);
            String id = opened[i].toString();
            PlaybackTestSupport.idleUntil(() -> NowPlaying.hasQueue() && id.equals(PlayerService.currentTrack().id));
            RecordingCast cast = new RecordingCast(t.app);
            CastHelper.INSTANCE.getSessionListener().onSessionStarted(cast.session, "session");
            PlaybackTestSupport.idleUntil(() -> !cast.loaded.isEmpty());
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(cast.loaded.get(0)).build()).execute()) {
                assertArrayEquals(Files.readAllBytes(files[i].toPath()), response.body().bytes());
            }
        }
    }
}
