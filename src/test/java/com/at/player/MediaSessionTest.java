/*
 * Robolectric tests that drive PlayerService the way a lock screen, a car or a voice search does,
 * and check what reaches the ExoPlayer, the queue in NowPlaying and the session's state and
 * metadata. Controls go in three ways: through the session's own callback (fetched by reflection),
 * through a fresh MediaSessionCallback, or through the service's browser methods onGetRoot and
 * onLoadChildren. The queue, Options, PlayerService.playerController and PlayerService.pendingTask
 * are static, so each test sets them up before starting the service, and the rule empties the
 * queue and stops the service afterwards. Work is posted to the main looper, so each step is
 * followed by idling it, and asynchronous loads are awaited with idleUntil. MockWebServer answers
 * the search and chart requests.
 */
package com.at.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.ResultCollector;
import androidx.media3.exoplayer.ExoPlayer;

import android.support.v4.media.session.PlaybackStateCompat;

import app.core2.NowPlaying;
import app.playlist.PlaylistDao;
import com.at.MainActivity;
import app.player.helpers.MediaSessionCallback;
import com.at.components.options.Options;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.catalog.PodcastAddressesKt;
import app.core3.GenreCatalog2;
import kotlin.LazyKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CountDownLatch;
import java.util.Map;

import track.resolve.Track;

/** The media session's controls and the media browser's tree. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest {
    /**
     * JUnit runs this rule around every test: it writes the three WAV files and tracks, clears a
     * main screen left by an earlier test, and afterwards stops any service that start() created
     * and resets the queue.
     */
    @Rule
    public final PlaybackTestSupport t = new PlaybackTestSupport();

    /**
     * Null until the service has gone to the foreground and made its player, which is why several
     * waits check player() != null before reading it.
     */
    private static ExoPlayer player() {
        return PlayerService.playerController.getPlayer();
    }

    /** The metadata that [service] gave its session (Robolectric's controllers do not read it back). */
    private static android.support.v4.media.MediaMetadataCompat sessionMetadata(PlayerService service) throws Exception {
        // Reads the private mImpl of MediaSessionCompat, the per-platform implementation that
        // holds the metadata last set; it can be null before the service has set any, which the
        // car test checks for.
        java.lang.reflect.Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object session = impl.get(service.getMediaSession());
        // getDeclaredField sees only fields declared in that exact class, so the loop climbs from
        // the runtime class to MediaSessionImplApi21, where mMetadata is declared.
        Class<?> c = session.getClass();
        while (!c.getSimpleName().equals("MediaSessionImplApi21")) c = c.getSuperclass();
        java.lang.reflect.Field metadata = c.getDeclaredField("mMetadata");
        metadata.setAccessible(true);
        return (android.support.v4.media.MediaMetadataCompat) metadata.get(session);
    }

    /** The callback that [service] gave its session (MediaSessionCompat keeps it in its implementation). */
    private static MediaSessionCompat.Callback registeredCallback(PlayerService service) throws Exception {
        java.lang.reflect.Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        Object session = impl.get(service.getMediaSession());
        // getMethod finds the public getCallback, and setAccessible lets the call go through even
        // when the implementation class itself is not public.
        java.lang.reflect.Method callback = session.getClass().getMethod("getCallback");
        callback.setAccessible(true);
        return (MediaSessionCompat.Callback) callback.invoke(session);
    }

    /**
     * Runs play, pause, seek, skip and Stop against the session callback on a two-track queue of
     * ten-minute songs, checking the player and the session's reported state after each step.
     */
    @Test
    public void sessionPlayPauseSkipAndSeekReachThePlayer() throws Exception {
        // Long enough that no song ends, and its end moves the queue on, between the steps (a busy machine's player runs on).
        for (java.io.File file : t.files) PlaybackTestSupport.writeWav(file, 600);
        t.queue(2);
        PlayerService service = t.start();
        // Starts the queue at its first track and plays it; the later skips move between tracks 0
        // and 1.
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // Robolectric's sessions do not pass a controller's calls on: they go straight to the
        // callback the service gave its session.
        MediaSessionCompat.Callback controls = registeredCallback(service);

        // Play while playing keeps playing.
        controls.onPlay();
        // Each control only posts work, so without idling the assertion would read the player's
        // state from before the call.
        ShadowLooper.idleMainLooper();
        assertTrue(player().getPlayWhenReady());
        controls.onPause();
        ShadowLooper.idleMainLooper();
        assertFalse(player().getPlayWhenReady());
        controls.onPlay();
        ShadowLooper.idleMainLooper();
        assertTrue(player().getPlayWhenReady());
        // Seeks to 1000 ms and reads the player's position straight back.
        controls.onSeekTo(1000L);
        ShadowLooper.idleMainLooper();
        assertEquals(1000L, player().getCurrentPosition());
        // The session (the lock screen, a car) shows a new position, and a new track.
        controls.onPause();
        ShadowLooper.idleMainLooper();
        controls.onSeekTo(2000L);
        ShadowLooper.idleMainLooper();
        // The session's state is compared as a double with 10 ms of slack; pausing first keeps the
        // reported position from moving on before it is read.
        assertEquals(2000.0, service.getMediaSession().getController().getPlaybackState().getPosition(), 10.0);
        // And the length that the player found for a song that came without one (a file's row), once it has read it.
        app.playlist.MainScreensKt.waitFor("the song's length", () -> player().getDuration() > 0);
        // The session takes it when the player is ready, which the player's thread reports only as the clock moves.
        for (int i = 0; i < 3000 && player().getDuration() != sessionMetadata(service).getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION); i++) {
            // Each round moves the looper's clock by 10 ms and sleeps 10 ms, so the player
            // thread's ready report can arrive; after at most 3000 rounds the assertion below
            // reports any remaining mismatch.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(player().getDuration(), sessionMetadata(service).getLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION));
        // Playing again before the skips is what lets the Stop key below turn playWhenReady from
        // true to false.
        controls.onPlay();
        ShadowLooper.idleMainLooper();
        controls.onSkipToNext();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.fromFile(t.files[1]), player().getCurrentMediaItem().localConfiguration.uri);
        // The session identifies queue items by the track's hashCode, the same id that
        // onSkipToQueueItem takes in aQueueItemPlaysFromTheQueue.
        assertEquals(t.tracks[1].hashCode(), service.getMediaSession().getController().getPlaybackState().getActiveQueueItemId());
        controls.onSkipToPrevious();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.fromFile(t.files[0]), player().getCurrentMediaItem().localConfiguration.uri);
        // A Stop key (a remote, a car) goes through the session's own key handling, which stops only when Stop is
        // among the session's actions.
        assertTrue(player().getPlayWhenReady());
        // mCallbackFwk is the platform MediaSession.Callback that wraps this compat callback;
        // calling its onMediaButtonEvent runs the platform's key handling instead of calling
        // onStop directly, so the test also proves Stop is among the advertised actions.
        java.lang.reflect.Field keys = MediaSessionCompat.Callback.class.getDeclaredField("mCallbackFwk");
        keys.setAccessible(true);
        ((android.media.session.MediaSession.Callback) keys.get(controls)).onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_STOP)));
        ShadowLooper.idleMainLooper();
        // A Stop that the session refused would leave playWhenReady true here.
        assertFalse(player().getPlayWhenReady());
    }

    /**
     * A car that only creates the service, without a start command, must still end up with a
     * player that plays the tapped song.
     */
    @Test
    public void aCarThatStartsTheServiceGetsThePlayerAndTheTappedSongPlays() throws Exception {
        // The fake media store answers every query with the first two WAV files as rows with ids 1
        // and 2; the read permissions let the local listing query it.
        t.installMediaStore();
        shadowOf(t.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        // No screen: the car binds the service, lists the device's songs and taps the second.
        Options.setShuffle(true);
        // Only create() runs here, as with a car's bind; the start command comes later, from the
        // intent the service itself sends.
        t.controller = Robolectric.buildService(PlayerService.class).create();
        PlayerService service = t.controller.get();
        // Loading the local list first gives the service the rows the car shows, so media id "2"
        // below is the second row, the file tracks[1].
        ResultCollector<List<MediaBrowserCompat.MediaItem>> local = new ResultCollector<>();
        service.onLoadChildren("local", local);
        PlaybackTestSupport.idleUntil(() -> local.sent);
        new MediaSessionCallback().onPlayFromMediaId("2", null);
        // The tap cannot play yet because there is no player; the test waits for
        // PlayerService.pendingTask before looking at what the tap started.
        PlaybackTestSupport.idleUntil(() -> PlayerService.pendingTask != null);

        // The service is bound as the main screen binds it, so a screen opened later sends no second
        // foreground start; it goes to the foreground, which makes the player, and the song plays.
        assertTrue(shadowOf(t.app).getBoundServiceConnections().contains(app.player.helpers.ServiceHelper.serviceConnection));
        // The started services are drained until the one with the foreground action, and that
        // intent is fed to onStartCommand as the system would; the same search runs in
        // PlaybackTestSupport.start().
        Intent started = shadowOf(t.app).getNextStartedService();
        while (started != null && !"com.atpc.foreground".equals(started.getAction())) started = shadowOf(t.app).getNextStartedService();
        t.controller.withIntent(started).startCommand(0, 1);
        PlaybackTestSupport.idleUntil(() -> player() != null && player().getCurrentMediaItem() != null);
        assertEquals(Uri.fromFile(t.files[1]), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().getPlayWhenReady());
        // Its cover, on the car's playing screen, is its album's art, as in the car's list.
        for (int i = 0; i < 3000 && (sessionMetadata(service) == null || !"2".equals(sessionMetadata(service).getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID))); i++) {
            // Waits up to 3000 rounds of 10 ms for the session's metadata to switch to media id
            // "2"; before that it may be null or still hold an earlier item.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        String art = sessionMetadata(service).getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ART_URI);
        // The fake store's row gives album id 7, so the art URI the car shows ends in albumart/7;
        // the message shows the actual URI on failure.
        assertTrue(art, art.endsWith("albumart/7"));
        // A new list: the shuffle of the list before is off, so that undoing it does not bring that list back.
        assertFalse(Options.getShuffle());
    }

    /**
     * A car prepares a local song while a different queue plays, then presses play: the prepared
     * song must be what plays.
     */
    @Test
    public void aSongPreparedByACarPlaysOnItsPlay() throws Exception {
        // Three tracks queued and the third one playing, so both the queue's size and the current
        // file differ from what the prepare should produce.
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 2, true);
        PlaybackTestSupport.idleUntil(() -> player() != null && Uri.fromFile(t.files[2]).equals(player().getCurrentMediaItem().localConfiguration.uri));
        // The media store is installed only after the service has started, and the local list is
        // loaded so that id "2" refers to its second row.
        t.installMediaStore();
        shadowOf(t.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        ResultCollector<List<MediaBrowserCompat.MediaItem>> local = new ResultCollector<>();
        service.onLoadChildren("local", local);
        PlaybackTestSupport.idleUntil(() -> local.sent);
        MediaSessionCompat.Callback controls = registeredCallback(service);
        controls.onPrepareFromMediaId("2", null);
        // The prepare replaced the three-track queue with the two local songs; waiting on the size
        // tells the old queue from the new one.
        PlaybackTestSupport.idleUntil(() -> NowPlaying.getPlaylist().tracks.size() == 2);
        // Only play starts the prepared file, files[1], which the wait below looks for.
        controls.onPlay();
        PlaybackTestSupport.idleUntil(() -> Uri.fromFile(t.files[1]).equals(player().getCurrentMediaItem().localConfiguration.uri));
        assertEquals(Uri.fromFile(t.files[1]), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().getPlayWhenReady());
    }

    /**
     * Picking a queue item by its id jumps within the existing queue rather than replacing it.
     */
    @Test
    public void aQueueItemPlaysFromTheQueue() {
        t.queue(3);
        PlayerService service = t.start();
        service.play(0L, 0, true);
        ShadowLooper.idleMainLooper();
        // The id is the track's hashCode, as the session's queue reports it.
        new MediaSessionCallback().onSkipToQueueItem(t.tracks[2].hashCode());
        ShadowLooper.idleMainLooper();
        // Still three tracks, so the queue was not rebuilt around the picked one.
        assertEquals(3, NowPlaying.getPlaylist().tracks.size());
        assertEquals(Uri.fromFile(t.files[2]), player().getCurrentMediaItem().localConfiguration.uri);
    }

    /**
     * With the main screen open, a voice search fetches results from the search service, makes
     * them the queue and plays the first.
     */
    @Test
    public void aSearchWithTheAppOpenPlaysItsResults() throws Exception {
        // Long enough that the first result still plays when its title is read.
        PlaybackTestSupport.writeWav(t.files[0], 600);
        // The ten-minute silent WAV is served as the body of both .mp3 results, so the player has
        // real audio to play.
        byte[] song = java.nio.file.Files.readAllBytes(t.files[0].toPath());
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) {
                    // The results' audio, which the media player plays.
                    if (request.getPath().endsWith(".mp3")) return new MockResponse().setBody(new okio.Buffer().write(song));
                    // Any other request is a search: the two results are named after the query, so
                    // "queen" yields "queen one" and "queen two".
                    String q = request.getRequestUrl().queryParameter("q");
                    return new MockResponse().setBody("{\"data\":[{\"id\":\"21\",\"name\":\"" + q + " one\",\"audio\":\"" + server.url("/one.mp3")
                            + "\"},{\"id\":\"22\",\"name\":\"" + q + " two\",\"audio\":\"" + server.url("/two.mp3") + "\"}]}");
                }
            });
            // Points the search at the mock server; the query is appended after q=.
            PodcastAddressesKt.setSearchBaseUrl(GenreCatalog2.INSTANCE, LazyKt.lazyOf(server.url("/search?q=").toString()));
            t.queue(3);
            t.start();
            // setup() creates, starts and resumes the main activity, so the search runs with the
            // app on screen.
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            new MediaSessionCallback().onPlayFromSearch("queen", null);
            // The notification's title changes only once the first result is playing, which is the
            // signal that the search finished.
            PlaybackTestSupport.idleUntil(() -> "queen one".equals(notificationTitle()));
            assertEquals("queen one", notificationTitle());
            // The main screen shows the search's results, and they replace the queue and play from the first.
            assertEquals(List.of("queen one", "queen two"), titles(NowPlaying.getPlaylist().tracks));
        }
    }

    /**
     * With the app behind Home, a search must play only its results, not the saved list in the
     * meantime.
     */
    @Test
    public void aSearchWithTheAppBehindHomePlaysOnlyItsResults() throws Exception {
        // The latch holds the server's answer, for up to 30 seconds, so the test can look at the
        // queue while the search is still pending.
        CountDownLatch answer = new CountDownLatch(1);
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    answer.await(30, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{\"data\":[{\"id\":\"11\",\"name\":\"found\",\"audio\":\"" + server.url("/one.mp3") + "\"}]}");
                }
            });
            PodcastAddressesKt.setSearchBaseUrl(GenreCatalog2.INSTANCE, LazyKt.lazyOf(server.url("/search?q=").toString()));
            t.installMediaStore();
            t.queue(0);
            t.start();
            // Paused and stopped, as when the user has gone to the home screen.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
            new MediaSessionCallback().onPlayFromSearch("abba", null);
            // While the search is on its way, the saved list (here the device's songs) does not start in its place.
            for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
            // About a second of idling with the answer held back: the queue must still be empty.
            assertFalse(NowPlaying.hasQueue());
            // Releasing the latch lets the single result "found" arrive and play.
            answer.countDown();
            PlaybackTestSupport.idleUntil(() -> "found".equals(notificationTitle()));
            assertEquals("found", notificationTitle());
            assertEquals(List.of("found"), titles(NowPlaying.getPlaylist().tracks));
        }
    }

    /**
     * A track saved to the database with a web address as its id can be played by that id from the
     * car.
     */
    @Test
    public void aSavedOnlineTrackPickedByItsLocatorBecomesTheQueue() throws Exception {
        // The first constructor argument is the id the tap uses below.
        Track online = new Track("https://example.com/watch?v=abc", "", "Singer", "Online song", "", 0L, "", 0, "");
        PlaylistDao.saveTracks(PlaylistDao.open(t.app), List.of(online), false);
        t.queue(0);
        Options.setPlaylistId(999L);
        PlayerService service = t.start();
        // The tap's media id is the saved track's id; the queue is empty when it arrives, so the
        // track must be found among the saved ones.
        new MediaSessionCallback().onPlayFromMediaId(online.id, null);
        PlaybackTestSupport.idleUntil(NowPlaying::hasQueue);
        assertEquals(online.id, NowPlaying.getPlaylist().tracks.get(0).id);
    }

    /**
     * The session advertises a favourite action that adds the playing track to the favourites list
     * exactly once.
     */
    @Test
    public void theFavoriteActionIsAdvertisedAndAddsTheTrackToTheFavorites() throws Exception {
        t.queue(2);
        PlayerService service = t.start();
        service.play(0L, 1, true);
        ShadowLooper.idleMainLooper();
        List<String> actions = new ArrayList<>();
        // The custom actions come back in order, so the assertion also fixes favourite before
        // exit.
        for (PlaybackStateCompat.CustomAction a : service.getMediaSession().getController().getPlaybackState().getCustomActions()) {
            actions.add(a.getAction());
        }
        assertEquals(List.of("CUSTOM_ACTION_FAVORITE", "CUSTOM_ACTION_EXIT"), actions);

        // The playing track is index 1, "Second song", which is what must land in the favourites.
        new MediaSessionCallback().onCustomAction("CUSTOM_ACTION_FAVORITE", null);
        PlaybackTestSupport.idleUntil(() -> !PlaylistDao.loadTracks(PlaylistDao.open(t.app), PlaylistDao.FAVORITES_ID).isEmpty());
        List<Track> favorites = PlaylistDao.loadTracks(PlaylistDao.open(t.app), PlaylistDao.FAVORITES_ID);
        assertEquals(1, favorites.size());
        assertEquals("Second song", favorites.get(0).title);
        // Pressed again, the song stays one favourite.
        new MediaSessionCallback().onCustomAction("CUSTOM_ACTION_FAVORITE", null);
        // Nothing changes to wait for here, so about half a second of idling gives a duplicate add
        // time to show.
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        assertEquals(1, PlaylistDao.loadTracks(PlaylistDao.open(t.app), PlaylistDao.FAVORITES_ID).size());
    }

    /**
     * An empty search plays the device's songs from the first, and turns shuffle off.
     */
    @Test
    public void aBlankSearchPlaysTheLocalTracks() throws Exception {
        // Long enough not to end, and the queue move on, before it is looked at.
        PlaybackTestSupport.writeWav(t.files[0], 30);
        // The fake store supplies the two local songs, so the queue below has size 2 and starts
        // with files[0].
        t.installMediaStore();
        t.queue(0);
        Options.setPlaylistId(999L);
        Options.setShuffle(true);
        PlayerService service = t.start();
        // An empty query takes the local-tracks path rather than a network search.
        new MediaSessionCallback().onPlayFromSearch("", null);
        PlaybackTestSupport.idleUntil(() -> NowPlaying.hasQueue() && PlayerService.playerController.getPlayer() != null);
        assertEquals(2, NowPlaying.getPlaylist().tracks.size());
        assertEquals(Uri.fromFile(t.files[0]), player().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player().getPlayWhenReady());
        // Shuffle was on before the search; a new list turns it off.
        assertFalse(Options.getShuffle());
    }

    /**
     * An empty search with no stored queue and no media store ends without a queue, and without
     * work left running.
     */
    @Test
    public void aBlankSearchWithNothingToPlayAndNoMainScreenStops() throws Exception {
        // Nothing stored and no music on the phone: the local tracks are tried once, and the service goes idle.
        t.queue(0);
        PlayerService service = t.start();
        new MediaSessionCallback().onPlayFromSearch("", null);
        // The Job of the service's lifecycle scope; its children are the coroutines the search
        // started.
        kotlinx.coroutines.Job job = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service).getCoroutineContext().get(kotlinx.coroutines.Job.Key);
        // Waits until none of those children is active, so the search has finished before the
        // queue is checked.
        PlaybackTestSupport.idleUntil(() -> kotlin.sequences.SequencesKt.none(job.getChildren(), child -> child.isActive()));
        assertTrue(kotlin.sequences.SequencesKt.none(job.getChildren(), child -> child.isActive()));
        assertFalse(NowPlaying.hasQueue());
    }

    @Test
    public void getRootAnswersTheAppAndRefusesAnUnknownPackage() throws Exception {
        PlayerService service = t.start();
        // The app's own package with the test's own uid.
        assertEquals("__ROOT__", service.onGetRoot(t.app.getPackageName(), Process.myUid(), null).getRootId());
        assertEquals("@empty@", service.onGetRoot("com.example.unknown", 12345, null).getRootId());
        // A car lists the app as a media app.
        android.os.Bundle meta = t.app.getPackageManager().getApplicationInfo(t.app.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
        // The manifest's meta-data entry must point at the automotive description XML for a car to
        // list the app.
        assertEquals(com.at.R.xml.automotive_app_desc, meta.getInt("com.google.android.gms.car.application"));
    }

    /** The title that the playback notification shows. */
    private String notificationTitle() {
        // Null until the service posts its playback notification, so idleUntil keeps polling
        // rather than failing.
        Notification shown = shadowOf((NotificationManager) t.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        // The title is a CharSequence; String.valueOf lets it compare with plain strings.
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /**
     * The titles of a queue, in order, for comparing whole lists in one assertion.
     */
    private static List<String> titles(List<Track> tracks) {
        List<String> titles = new ArrayList<>();
        for (Track track : tracks) titles.add(track.title);
        return titles;
    }

    /**
     * The media ids of a browser listing, in order.
     */
    private static List<String> ids(List<MediaBrowserCompat.MediaItem> items) {
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) ids.add(item.getMediaId());
        return ids;
    }

    /**
     * The root lists four items with a browsable "local" folder third, and "local" lists the fake
     * store's two songs as playable items.
     */
    @Test
    public void loadChildrenGivesTheRootItemsAndTheLocalTracks() throws Exception {
        t.installMediaStore();
        shadowOf(t.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        PlayerService service = t.start();

        // onLoadChildren answers asynchronously; sent turns true once the result is delivered.
        ResultCollector<List<MediaBrowserCompat.MediaItem>> root = new ResultCollector<>();
        service.onLoadChildren("__ROOT__", root);
        PlaybackTestSupport.idleUntil(() -> root.sent);
        List<String> rootIds = ids(root.result);
        // Index 2 is the third item, which must be the local folder.
        assertEquals(4, rootIds.size());
        assertEquals("local", rootIds.get(2));
        assertTrue(root.result.get(2).isBrowsable());

        ResultCollector<List<MediaBrowserCompat.MediaItem>> local = new ResultCollector<>();
        service.onLoadChildren("local", local);
        PlaybackTestSupport.idleUntil(() -> local.sent);
        // Ids "1" and "2" are the fake store's row ids, and the first title is that of tracks[0].
        assertEquals(List.of("1", "2"), ids(local.result));
        assertEquals("First song", String.valueOf(local.result.get(0).getDescription().getTitle()));
        assertTrue(local.result.get(0).isPlayable());
    }

    /**
     * When the charts come back empty, the trending tab shows the saved list, and a tap there
     * plays that list from the tapped row.
     */
    @Test
    public void aTrendingTabThatFellBackToTheSavedListPlaysTheTappedSong() throws Exception {
        // A 30-second file for the song that will play, long enough that it has not ended when
        // checked.
        PlaybackTestSupport.writeWav(t.files[1], 30);
        t.installMediaStore();
        t.queue(0);
        Options.setPlaylistId(999L);
        try (MockWebServer server = new MockWebServer()) {
            // The charts come back empty, both for the list and for the tap.
            server.enqueue(new MockResponse().setBody("[]"));
            server.enqueue(new MockResponse().setBody("[]"));
            // Points the charts' host at the mock server through the remote config defaults.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("", server.url("/charts/").toString()));
            try {
                PlayerService service = t.start();
                ResultCollector<List<MediaBrowserCompat.MediaItem>> trending = new ResultCollector<>();
                service.onLoadChildren("trending", trending);
                PlaybackTestSupport.idleUntil(() -> trending.sent);
                // The fallback listing is the fake store's two songs.
                assertEquals(List.of("1", "2"), ids(trending.result));
                new MediaSessionCallback().onPlayFromMediaId("2", null);
                PlaybackTestSupport.idleUntil(() -> NowPlaying.hasQueue() && PlayerService.playerController.getPlayer() != null);
                assertEquals(Uri.fromFile(t.files[1]), player().getCurrentMediaItem().localConfiguration.uri);
                // The list plays in the order the car showed, from the tapped row.
                assertEquals("1", NowPlaying.getPlaylist().tracks.get(0).id);
                // Position 1 is the tapped second row, with the list in the car's order.
                assertEquals(1, Options.getPlaylistPosition());
            } finally {
                // Restores empty defaults so later tests do not reach a server that has been
                // closed.
                FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of());
            }
        }
    }

    /**
     * Both the saved tab, when there is no saved list, and the trending tab load the charts for
     * the country option, and a song tapped in them makes the charts the queue at that track.
     */
    @Test
    public void theCarsTrendingItemLoadsTheChartsOfTheCountryOption() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            String chart = "[{\"id\":\"t1\",\"title\":\"Chart one\",\"artist\":\"A\"},{\"id\":\"t2\",\"title\":\"Chart two\",\"artist\":\"B\"}]";
            // Three chart answers, for the saved listing, the tap from it, and the trending
            // listing; a fourth is queued before the second tap.
            for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody(chart));
            // The charts' host comes from the catalogue config; the country from the option.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("", server.url("/charts/").toString()));
            // The option "GB" shows up lowercased in each request path, /charts/gb.
            Options.setCountryCode("GB");
            try {
                PlayerService service = t.start();
                // With no saved list, the saved tab lists the charts, and a song tapped there plays in them.
                ResultCollector<List<MediaBrowserCompat.MediaItem>> saved = new ResultCollector<>();
                service.onLoadChildren("saved", saved);
                PlaybackTestSupport.idleUntil(() -> saved.sent);
                assertEquals(List.of("t1", "t2"), ids(saved.result));
                new MediaSessionCallback().onPlayFromMediaId("t2", null);
                PlaybackTestSupport.idleUntil(() -> NowPlaying.getPlaylist().tracks.size() == 2);
                assertEquals(1, Options.getPlaylistPosition());
                // The first two requests came from the saved listing and its tap.
                assertEquals("/charts/gb", server.takeRequest().getPath());
                assertEquals("/charts/gb", server.takeRequest().getPath());
                // Clearing the queue makes the size-2 wait below wait for the new queue, not pass
                // on the one from the first tap.
                NowPlaying.setPlaylist(new app.playlist2.Playlist());

                ResultCollector<List<MediaBrowserCompat.MediaItem>> trending = new ResultCollector<>();
                service.onLoadChildren("trending", trending);
                PlaybackTestSupport.idleUntil(() -> trending.sent);
                assertEquals("/charts/gb", server.takeRequest().getPath());
                assertEquals(List.of("t1", "t2"), ids(trending.result));
                assertEquals("Chart one", String.valueOf(trending.result.get(0).getDescription().getTitle()));

                // The car plays the second chart: the charts become the queue, at that track.
                server.enqueue(new MockResponse().setBody(chart));
                // Tapping "t2" loads the charts again, and the queue becomes both charts at index
                // 1.
                new MediaSessionCallback().onPlayFromMediaId("t2", null);
                PlaybackTestSupport.idleUntil(() -> NowPlaying.getPlaylist().tracks.size() == 2);
                assertEquals("/charts/gb", server.takeRequest().getPath());
                assertEquals("t2", NowPlaying.getPlaylist().tracks.get(1).id);
                assertEquals(1, Options.getPlaylistPosition());
            } finally {
                // Resets the remote config and the country option so neither leaks into later
                // tests.
                FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of());
                Options.setCountryCode("");
            }
        }
    }
}
