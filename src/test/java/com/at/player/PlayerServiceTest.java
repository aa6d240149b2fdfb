package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.content.Context;
import android.net.Uri;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.at.R;
import com.at.SettingsActivity;
import com.at.ui.widgets.WidgetProvider;
import core.PlayerManager;
import com.at.components.options.Options;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The playback service in the foreground, its notification, and playing the queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

    private static Uri playing() {
        ExoPlayer player = PlayerService.playerController.getPlayer();
        assertNotNull(player);
        return player.getCurrentMediaItem().localConfiguration.uri;
    }

    private Uri file(int i) {
        return Uri.fromFile(t.files[i]);
    }

    @Test
    public void startedAsServiceHelperDoesItRunsInTheForegroundShowingTheCurrentTitle() {
        t.queue(2);
        PlayerService service = t.start();
        assertTrue(service.foreground);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(11, shadowOf(service).getLastForegroundNotificationId());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        NotificationManager nm = (NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(11);
        assertEquals("First song", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // Previous, play and next: three controls that look unlike one another.
        assertEquals(3, java.util.Arrays.stream(n.actions).map(a -> a.getIcon().getResId()).distinct().count());

        // The floating window's tap opens the app with an intent of its own; the notification's
        // tap still opens it afterwards.
        service.openAppActivity(false);
        assertFalse(shadowOf(n.contentIntent).isCanceled());
    }

    @Test
    public void onAndroid12TheServiceStartsToo() {
        // Below Android 13 the receivers are registered without the not-exported flag's permission.
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
        try {
            t.queue(1);
            assertTrue(t.start().foreground);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void repeatDecidesWhatFollowsTheLastTrack() throws Exception {
        // Long enough that no track ends, and moves the queue on, while the skips are checked.
        for (java.io.File file : t.files) PlaybackTestSupport.writeWav(file, 30);
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(file(0), playing());
        assertTrue(PlayerService.playerController.getPlayer().getPlayWhenReady());

        // Repeat 0: nothing follows the last track. Repeat 1: the queue wraps. Repeat 2: the
        // track plays again unless the skip is forced.
        service.play(0L, 2, true);
        service.playNext(true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, Options.getPlaylistPosition());
        // The last track plays on, shown as playing.
        assertTrue(service.playing);
        Options.setRepeat(1);
        service.playNext(true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, Options.getPlaylistPosition());
        assertEquals(file(0), playing());
        Options.setRepeat(2);
        service.playNext(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, Options.getPlaylistPosition());
        assertEquals(file(0), playing());
    }

    @Test
    public void aShortFocusLossPausesAndTheSongGoesOnAfterIt() {
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // The phone is kept awake while the song plays, and no longer once it pauses.
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        android.media.AudioManager audio = (android.media.AudioManager) t.app.getSystemService(Context.AUDIO_SERVICE);
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerService.playerController.getPlayer().getPlayWhenReady());
        // A Pause given during such a loss (a car's, a headset's, a voice's) holds after it.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        ShadowLooper.idleMainLooper();
        new app.player.helpers.MediaSessionCallback().onPause();
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
        // Lowered for a moment (a navigation voice) and then played again, the song has its volume back, though no GAIN comes then.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(1f, PlayerService.playerController.getPlayer().getVolume(), 0f);
    }

    @Test
    public void widgetIntentsActOnTheQueue() {
        t.queue(2);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();

        t.command("com.atpc.widgets.next");
        assertEquals(file(1), playing());
        t.command("com.atpc.widgets.previous");
        assertEquals(file(0), playing());
        assertTrue(service.playing);
        t.command("com.atpc.widgets.pause");
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
        t.command("com.atpc.widgets.play");
        assertTrue(PlayerService.playerController.getPlayer().getPlayWhenReady());
    }

    /** Moves the looper's clock, which the player's playback follows, in 10 ms steps until [done] holds (at most 3000 steps). */
    private static void runClockUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
    }

    /** The playback notification's title. */
    private String notificationTitle() {
        NotificationManager nm = (NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return String.valueOf(shadowOf(nm).getNotification(11).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void aSongsCoverShowsOnItsNotificationButNotOnALaterSongWithNone() throws Exception {
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        okio.Buffer png = new okio.Buffer();
        android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png.outputStream());
        try (okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer()) {
            server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
                @Override
                public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) throws InterruptedException {
                    if (request.getPath().equals("/held.png")) held.await();
                    return new okhttp3.mockwebserver.MockResponse().setBody(png.clone());
                }
            });
            NotificationManager nm = (NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE);
            t.tracks[0].setArtwork(server.url("/cover.png").toString());
            t.tracks[1].setArtwork(server.url("/held.png").toString());
            t.queue(3);
            t.start().play(0L, 0, true);
            PlaybackTestSupport.idleUntil(() -> shadowOf(nm).getNotification(11).getLargeIcon() != null);
            assertNotNull(shadowOf(nm).getNotification(11).getLargeIcon());
            assertEquals("First song", notificationTitle());
            t.command("com.atpc.widgets.next");
            PlaybackTestSupport.idleUntil(() -> server.getRequestCount() == 2);
            assertEquals(2, server.getRequestCount());
            // The next song, a file with no cover, starts before the second one's cover has come.
            t.command("com.atpc.widgets.next");
            t.command("com.atpc.widgets.pause");
            held.countDown();
            for (int i = 0; i < 150; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertEquals("Third song", notificationTitle());
            assertEquals(null, shadowOf(nm).getNotification(11).getLargeIcon());
        }
    }

    @Test
    public void aQueuePlayedToItsEndStartsAgainFromTheWidgetAsPlaying() throws Exception {
        t.queue(1);
        Options.setRepeat(0);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // The place that a pause in it saved.
        Options.setPositionMs(1500L);
        runClockUntil(() -> PlayerService.playerController.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        ShadowLooper.idleMainLooper();
        assertFalse(service.playing);
        // The next start plays it from its start.
        assertEquals(0L, Options.getPositionMs());
        // The session, notification and widget show it as playing again.
        t.command("com.atpc.widgets.play");
        assertTrue(PlayerService.playerController.isPlaying());
        assertTrue(service.playing);
    }

    /** Plays, with repeat off, a queue of [songs] whose second song's file is gone from the device. */
    private PlayerService playWithSecondFileGone(int songs) {
        t.queue(songs);
        Options.setRepeat(0);
        assertTrue(t.files[1].delete());
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aFileGoneFromTheDeviceIsSkippedWhenTheSongBeforeItEnds() throws Exception {
        playWithSecondFileGone(3);
        runClockUntil(() -> Options.getPlaylistPosition() == 2);
        assertEquals(2, Options.getPlaylistPosition());
        assertEquals(Uri.fromFile(t.files[2]), PlayerService.playerController.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void aQueueEndedByAFileThatFailsStartsAgainAsPlaying() throws Exception {
        PlayerService service = playWithSecondFileGone(2);
        runClockUntil(() -> Options.getPlaylistPosition() == 1 && !service.playing);
        assertEquals(1, Options.getPlaylistPosition());
        assertFalse(service.playing);
        // A song started again counts as playing (the notification, session and widget say so).
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertTrue(service.playing);
    }

    @Test
    public void theTagEditorsSaveRetitlesTheNotification() throws Exception {
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        PlaybackTestSupport.idleUntil(() -> PlayerService.playerController != null && PlayerService.playerController.isPlaying());
        // The play's own notification updates, built on worker threads, end before the edit that one could overwrite.
        kotlinx.coroutines.Job job = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service).getCoroutineContext().get(kotlinx.coroutines.Job.Key);
        PlaybackTestSupport.idleUntil(() -> kotlin.sequences.SequencesKt.none(job.getChildren(), child -> child.isActive()));
        com.at.tags.TagEditorActivity editor = Robolectric.buildActivity(com.at.tags.TagEditorActivity.class).setup().get();
        ((TextView) editor.findViewById(R.id.tag_title)).setText("Edited");
        editor.findViewById(R.id.tag_save).performClick();
        PlaybackTestSupport.idleUntil(() -> "Edited".equals(notificationTitle()));
        assertEquals("Edited", notificationTitle());
    }

    @Test
    public void anEmptyQueueGivesTheWaitToast() {
        t.queue(0);
        t.start();
        t.command("com.atpc.widgets.next");
        assertEquals(t.app.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertEquals(0x7f1202df, R.string.please_wait);
    }

    @Test
    public void aStreamThatCannotStartSevenTimesOverSaysWhy() throws Exception {
        // An online track needs the overlay permission or picture-in-picture; each refusal skips to
        // the next, and the seventh in a row shows the reason (DispatchRunnable 9).
        for (int i = 0; i < 3; i++) t.tracks[i].path = "";
        Options.setPip(false);
        Options.setRepeat(1);
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        PlaybackTestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(t.app.getString(R.string.overlay_permission_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackThatPlaysEndsARunOfBrokenFiles() throws Exception {
        // Six broken files are skipped; the song after them plays, so the broken one after it is
        // skipped too rather than counted as the seventh in a row ("cannot play").
        playBrokenFilesBut(6);
        // The player's retries and clock move on with the looper's time.
        for (int i = 0; i < 3000 && !(Options.getPlaylistPosition() == 7
                && PlayerService.playerController.getPlayer().getPlayerError() != null); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(7, Options.getPlaylistPosition());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void sevenBrokenFilesInARowStopThePlayerAsPaused() throws Exception {
        PlayerService service = playBrokenFilesBut(7);
        runClockUntil(() -> t.app.getString(R.string.cannot_play_track).equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(6, Options.getPlaylistPosition());
        // The notification, session and widget show Play: a Pause shown would start the run, and the song after it, again.
        assertFalse(service.playing);
        assertEquals(android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED,
                service.getMediaSession().getController().getPlaybackState().getState());
    }

    /** Plays, with repeat off, a queue of eight files of which only the one at [playable] can be played. */
    private PlayerService playBrokenFilesBut(int playable) {
        java.io.File broken = new java.io.File(t.app.getCacheDir(), "broken.wav");
        assertTrue(broken.mkdir());
        java.util.ArrayList<track.resolve.Track> list = new java.util.ArrayList<>();
        for (int i = 0; i < 8; i++) {
            track.resolve.Track track = new track.resolve.Track("b" + i, "", "Artist", "Broken " + i, "", 0L, "", 0, "");
            track.path = i == playable ? t.files[0].getAbsolutePath() : broken.getAbsolutePath();
            list.add(track);
        }
        t.queue(0);
        Options.setRepeat(0);
        app.core2.NowPlaying.setPlaylist(new app.playlist2.Playlist(-1L, 0, list));
        PlayerService service = t.start();
        service.play(0L, 0, true);
        return service;
    }

    @Test
    public void aStationWithNoConnectionSaysSo() {
        // A radio station's stream needs the network, as an online track does.
        t.tracks[0].id = "POD_http://localhost/live.mp3";
        t.tracks[0].path = "";
        t.queue(1);
        PlayerService service = t.start();
        shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(t.app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongThatEndsOfflineBeforeTwoStreamedOnesLeavesPlayShown() throws Exception {
        Options.setRepeat(0);
        for (int i = 1; i < 3; i++) {
            t.tracks[i].id = "POD_http://localhost:9/" + i + ".mp3";
            t.tracks[i].path = "";
        }
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runClockUntil(() -> Options.getPlaylistPosition() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals(t.app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Nothing plays, so the notification, session and widget show Play.
        assertFalse(service.playing);
    }

    /** Plays a queue of a device song with a web song after it, from the device song. */
    private PlayerService playBeforeAWebSong() {
        t.tracks[1] = new track.resolve.Track();
        t.tracks[1].id = "dQw4w9WgXcQ";
        t.queue(2);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aSongThatEndsIntoRefusedWebSongsLeavesPlayShown() throws Exception {
        Options.setRepeat(0);
        PlayerService service = playBeforeAWebSong();
        // With no floating-window permission and pip off, the web song after it is refused and nothing follows.
        runClockUntil(() -> Options.getPlaylistPosition() == 1 && !service.playing);
        ShadowLooper.idleMainLooper();
        // Nothing plays, so the notification, session and widget show Play.
        assertFalse(service.playing);

        // Seven failures in a row (a broken file, then refused web songs) stop with the message, and Play shows too.
        java.io.File broken = new java.io.File(t.app.getCacheDir(), "broken.wav");
        assertTrue(broken.mkdir());
        t.tracks[0].path = broken.getAbsolutePath();
        java.util.ArrayList<track.resolve.Track> list = new java.util.ArrayList<>(java.util.List.of(t.tracks[0]));
        for (int i = 0; i < 7; i++) {
            list.add(new track.resolve.Track());
            list.get(i + 1).id = "dQw4w9WgXc" + i;
        }
        app.core2.NowPlaying.setPlaylist(new app.playlist2.Playlist(-1L, 0, list));
        service.play(0L, 0, true);
        runClockUntil(() -> t.app.getString(R.string.overlay_permission_needed).equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertFalse(service.playing);
    }

    @Test
    public void aWebSongRefusedOfflineLeavesPauseToTheSongBefore() {
        PlayerService service = playBeforeAWebSong();
        shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.play(0L, 1, true);
        ShadowLooper.idleMainLooper();
        assertEquals(t.app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // The song before plays on; the widget's Pause pauses it.
        assertTrue(PlayerService.playerController.isPlaying());
        service.onStartCommand(new Intent("com.atpc.widgets.pause"), 0, 2);
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.isPlaying());
    }

    @Test
    public void aDownloadedEpisodeWhoseFileIsGonePlaysFromItsAddress() {
        t.tracks[0].id = "POD_http://localhost:9/episode.mp3";
        t.tracks[0].path = new java.io.File(t.app.getCacheDir(), "gone.mp3").getAbsolutePath();
        t.queue(1);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("http://localhost:9/episode.mp3"), PlayerService.playerController.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void settingsWifiOnlyPausesThePlayingTrackWithoutWifi() throws Exception {
        t.queue(1);
        PlayerService service = t.start();
        shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        com.at.components.options.Options.setWifiOnly(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The test host plays a track through in a moment: it starts after the screen is made,
        // and the setting is switched before anything else runs.
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerManager.isPlaying());
        settings.findViewById(R.id.wifiOnlyCheckBox).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
        assertFalse(PlayerManager.isPlaying());
    }

    @Test
    public void withWifiOnlyAStreamPausesWhenTheConnectionMovesToMobileData() {
        t.tracks[0].id = "POD_http://localhost:9/live.mp3";
        t.tracks[0].path = "";
        t.queue(1);
        Options.setWifiOnly(true);
        PlayerService service = t.start();
        org.robolectric.shadows.ShadowConnectivityManager network = shadowOf((ConnectivityManager) t.app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        t.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        assertTrue(PlayerService.playerController.getPlayer().getPlayWhenReady());

        network.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        t.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerService.playerController.getPlayer().getPlayWhenReady());
    }

    @Test
    public void theWidgetShowsTheTrackAndItsButtonsActOnTheQueue() {
        t.queue(2);
        PlayerService service = t.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(t.app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_player);
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        View widget = widgets.getViewFor(id);
        assertEquals("First song", ((TextView) widget.findViewById(R.id.widgetTitle)).getText().toString());

        widget.findViewById(R.id.widgetNext).performClick();
        Intent next = shadowOf(t.app).getNextStartedService();
        assertEquals("com.atpc.widgets.next", next.getAction());
        service.onStartCommand(next, 0, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(file(1), playing());
        assertEquals("Second song", ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetTitle)).getText().toString());
    }
}
