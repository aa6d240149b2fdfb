/*
 * Tests the Apple Music import against a MockWebServer that answers the library, storefront and
 * search paths. The server and the list of searched paths are static, so every test in the class
 * shares one server, and startServer points the code's lazy root at it through reflection. Each
 * test gets a fresh MainActivity and drives sign-in, the storefront dialog and the Compose import
 * screen. onScreen and find locate rows there through the semantics tree, and results are checked
 * in PlaylistDao. Requests run off the main thread, so waitFor keeps running the main looper until
 * a condition yields a value.
 */
package applemusic.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;

import app.playlist.PlaylistDao;
import app.playlist.reorder.PlaylistFragment;
import app.playlist.ui.PlaylistDialogFragment;
import app.playlist2.Playlist;
import app.tabs.TabsManager;
import com.apple.android.sdk.authentication.AuthenticationManager;
import com.at.MainActivity;
import com.at.R;
import com.at.apple.AppleMusicAuthActivity;
import com.at.components.options.Options;
import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import track.resolve.Track;

/** Importing a playlist from the user's Apple Music library, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AppleMusicImportTest {
    /**
     * Static so it is shared by every test; shut down once after the class.
     */
    private static MockWebServer server;
    /**
     * The dispatcher appends from the server's thread while the test reads on the main thread,
     * hence a copy-on-write list.
     */
    private static final List<String> searched = new java.util.concurrent.CopyOnWriteArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started only when no server exists yet; later tests reuse it.
        if (server == null) startServer();
        // A fresh activity for each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before the token check, so a search counts even when it is answered
                // 401.
                if (request.getPath().startsWith("/search")) searched.add(request.getPath());
                // Any request without exactly user-token in this header is refused with 401, which
                // is how the rejected-token test gets its refusal.
                if (!"user-token".equals(request.getHeader("Music-User-Token"))) return new MockResponse().setResponseCode(401);
                switch (request.getPath()) {
                    case "/v1/me/library/playlists?limit=1":
                        return json("{\"data\":[]}");
                    case "/v1/me/storefront":
                        return json("{\"data\":[{\"id\":\"us\",\"attributes\":{\"name\":\"United States\"}}]}");
                    case "/v1/me/library/playlists":
                        // The first page links to a second, so Focus, which the tests wait for,
                        // appears only if the next link is followed.
                        return json("{\"next\":\"/v1/me/library/playlists?offset=1\",\"data\":[" + playlist("p.1", "Road trip") + "]}");
                    case "/v1/me/library/playlists?offset=1":
                        return json("{\"data\":[" + playlist("p.2", "Focus") + "]}");
                    case "/v1/me/library/playlists/p.1/tracks":
                        // Road trip's tracks come as two and then one, so three stored tracks show
                        // both pages were read.
                        return json("{\"next\":\"/v1/me/library/playlists/p.1/tracks?offset=2\",\"data\":["
                                + song("i.1", "Song one", "Artist A", 215000) + "," + song("i.2", "Song two", "Artist B", 180000) + "]}");
                    case "/v1/me/library/playlists/p.1/tracks?offset=2":
                        return json("{\"data\":[" + song("i.3", "Song three", "Artist A", 61000) + "]}");
                    default:
                        // Any other path answers 404.
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        // server.url needs a started server, so start comes first.
        server.start();
        // The code's own setting of the API's root (its value is hidden in the code).
        setLazyValue(AppleMusicImport.storefront, server.url("/").toString().replaceAll("/$", ""));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) server.shutdown();
        server = null;
    }

    @Test
    public void theImportDialogsAppleMusicRowSignsInAndImportsAPlaylistFromTheLibrary() throws Exception {
        Options.setAm("");
        // The Playlists tab is open behind the import.
        TabsManager.tabLayout.getTabAt(2).select();
        // Captured before the import so the test can later see its adapter gain the new playlist
        // without reopening.
        PlaylistFragment playlists = waitFor(() -> {
            for (Object f : activity.getSupportFragmentManager().getFragments()) if (f instanceof PlaylistFragment) return (PlaylistFragment) f;
            return null;
        });
        ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_import, 0);
        ShadowLooper.idleMainLooper();
        PlaylistDialogFragment importDialog = (PlaylistDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("playlist_import");
        // This row starts the Apple Music import, which first asks for sign-in.
        importDialog.requireView().findViewById(R.id.text_import_all).performClick();

        // Sign-in through MusicKit (its stand-in), whose answer the test gives with a token.
        ShadowActivity.IntentForResult signIn = waitFor(() -> shadowOf(activity).getNextStartedActivityForResult());
        AppleMusicAuthActivity auth = Robolectric.buildActivity(AppleMusicAuthActivity.class, signIn.intent).setup().get();
        ShadowActivity shadowAuth = org.robolectric.Shadows.shadowOf(auth);
        // The auth activity's own started activity answers with a token, and its result is then
        // handed back to the main activity as if returned.
        shadowAuth.receiveResult(shadowAuth.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AuthenticationManager.EXTRA_MUSIC_USER_TOKEN, "user-token"));
        shadowOf(activity).receiveResult(signIn.intent, shadowAuth.getResultCode(), shadowAuth.getResultIntent());

        AlertDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // United States is the name the storefront path answers with.
        assertEquals("United States", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The library's playlists, from both pages, listed on the import screen: the user picks one.
        waitFor(() -> onScreen("Focus"));
        // Counted before the pick, so exactly one more dialog must show while the playlist is
        // read.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The row's click action is invoked through semantics, since the test dispatches no
        // touches to Compose.
        onScreen("Road trip").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        ImportViewModel model = new ViewModelProvider(activity).get(ImportViewModel.class);
        // A null state means the screen closed; the lambda yields true or null to suit waitFor.
        waitFor(() -> model.getState().getValue() == null ? true : null);
        // The import dialog showed while the playlist was read, and went with the result.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Playlist saved", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = PlaylistDao.open(activity);
        Playlist saved = null;
        for (Playlist p : PlaylistDao.getPlaylists(db)) if (p.getName().equals("Road trip")) saved = p;
        assertNotNull(saved);
        List<Track> tracks = PlaylistDao.loadTracks(db, saved.getId());
        // Three tracks means both pages of Road trip were read.
        assertEquals(3, tracks.size());
        assertEquals("Song one", tracks.get(0).title);
        assertEquals("Artist A", tracks.get(0).artist);
        // 215000 ms are stored as 215 seconds.
        assertEquals(215L, tracks.get(0).getDuration());
        assertEquals("Song three", tracks.get(2).title);
        assertNull(AppleMusicImport.INSTANCE.getPendingRequest());
        // The Playlists tab lists it without being opened again.
        waitFor(() -> {
            for (Playlist p : playlists.adapter.getItems()) if (p.getName().equals("Road trip")) return true;
            return null;
        });
        // A library song is only its artist and title: played, it is looked up in the catalogue.
        app.catalog.PodcastAddressesKt.setSearchBaseUrl(app.core3.GenreCatalog2.INSTANCE, kotlin.LazyKt.lazyOf(server.url("/search?q=").toString()));
        org.robolectric.android.controller.ServiceController<com.at.player.PlayerService> service =
                Robolectric.buildService(com.at.player.PlayerService.class, new Intent("com.atpc.foreground")).create().startCommand(0, 1);
        saved.tracks = new java.util.ArrayList<>(tracks);
        app.core2.NowPlaying.play(saved, 1, 0, 0L);
        // The query is the artist and then the title, with spaces encoded as plus signs.
        waitFor(() -> searched.contains("/search?q=Artist+A+Song+one") ? true : null);
        // Destroyed so the service does not outlive the test.
        service.destroy();
    }

    @Test
    public void backWhileAPlaylistIsReadClosesTheImportForGood() throws Exception {
        openSignedInImport();
        ImportViewModel model = new ViewModelProvider(activity).get(ImportViewModel.class);
        // Kept to watch its tracks fill in after the screen is closed.
        Playlist roadTrip = ((LibraryLoaded) model.getState().getValue()).getPlaylists().get(0);
        onScreen("Road trip").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Back closes the screen; the playlist is read all the same, and the closed import stays closed.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(model.getState().getValue());
        // The three tracks still arrive, and the closed import must not reopen with them.
        waitFor(() -> roadTrip.tracks.size() == 3 ? true : null);
        assertNull(model.getState().getValue());
    }

    @Test
    public void theActionBarsSearchShowsInPlaceOfTheImportScreen() throws Exception {
        openSignedInImport();
        // The action bar stays above the import screen, which makes way for what its items open.
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        waitFor(() -> activity.findViewById(R.id.search_screen).getVisibility() == View.VISIBLE ? true : null);
        // Only one view remains in the content frame, so the import screen no longer sits on top.
        waitFor(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1 ? true : null);
    }

    @Test
    public void theImportOpenedAgainWhileItIsOpenStoresThePickedPlaylistOnce() throws Exception {
        Options.setAm("user-token");
        // The import is opened twice over, the second time while the first screen is still open.
        for (int i = 0; i < 2; i++) {
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.nav_import, 0);
            ShadowLooper.idleMainLooper();
            ((PlaylistDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("playlist_import")).requireView().findViewById(R.id.text_import_all).performClick();
            // Each round waits for a dialog other than the one seen before it, so the second round
            // confirms its own dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != before ? (AlertDialog) ShadowDialog.getLatestDialog() : null)
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> onScreen("Focus"));
        }
        onScreen("Road trip").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        ImportViewModel model = new ViewModelProvider(activity).get(ImportViewModel.class);
        waitFor(() -> model.getState().getValue() == null ? true : null);
        waitFor(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 1 ? true : null);
        SQLiteDatabase db = PlaylistDao.open(activity);
        int stored = 0;
        for (Playlist p : PlaylistDao.getPlaylists(db)) if (p.getName().equals("Road trip")) stored++;
        // Only one Road trip is stored, though two imports were opened.
        assertEquals(1, stored);
    }

    @Test
    public void aRejectedTokenIsClearedAndSignInStarts() throws Exception {
        Options.setAm("expired-token");
        // The server refuses every token but user-token, so this import gets 401.
        AppleMusicImport.INSTANCE.startImport(activity);

        ShadowActivity.IntentForResult signIn = waitFor(() -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(25108, signIn.requestCode);
        assertEquals(AppleMusicAuthActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals("", Options.getAm());
        assertNotNull(AppleMusicImport.INSTANCE.getPendingRequest());

        // Sign-in gives a token: it is kept and the waiting import goes on.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppleMusicAuthActivity.EXTRA_TOKEN, "user-token"));
        // Returns once any dialog is shown, which means the waiting import went on after sign-in.
        waitFor(() -> ShadowDialog.getLatestDialog());
        assertEquals("user-token", Options.getAm());
        assertNull(AppleMusicImport.INSTANCE.getPendingRequest());
    }

    @Test
    public void signInWithNothingOnThePhoneToTakeItEndsWithNoToken() {
        // With this check on, starting an activity that nothing handles fails, so sign-in has
        // nothing to start.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        AppleMusicAuthActivity auth = Robolectric.buildActivity(AppleMusicAuthActivity.class).setup().get();
        assertTrue(auth.isFinishing());
        // The auth activity finishes at once and hands back RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(auth).getResultCode());
    }

    /** The node of the import screen that shows [text], or null. */
    /** A signed-in user's import: OK on the storefront dialog, then the library's playlists on the import screen. */
    private void openSignedInImport() throws Exception {
        Options.setAm("user-token");
        AppleMusicImport.INSTANCE.startImport(activity);
        // Confirms the storefront dialog, after which the import screen loads the library.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> onScreen("Focus"));
    }

    private SemanticsNode onScreen(String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The import screen is taken to be the content frame's last child; anything else gives
        // null, which waitFor reads as not ready.
        View last = content.getChildAt(content.getChildCount() - 1);
        if (!(last instanceof ComposeView) || ((ComposeView) last).getChildCount() == 0) return null;
        // Compose lays out when it draws, which the test does not: the root is laid out here instead.
        RootForTest root = (RootForTest) ((ComposeView) last).getChildAt(0);
        root.measureAndLayoutForTest();
        // The unmerged tree keeps each text on its own node, so the node found is the one that
        // shows it.
        return find(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        // Missing text gives null rather than an exception; the text is a list, so it is matched
        // by contains on the list's string form.
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        // Depth-first, so the first matching node in tree order is returned.
        if (texts != null && texts.toString().contains(text)) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static ShadowActivity shadowOf(MainActivity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }

    /** Runs the main looper, frames included, until [value] gives something, while the requests run on IO. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Up to 30 seconds: each pass runs 20 ms of the main looper, then sleeps 10 ms of real
        // time so the request threads can progress.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            T result = value.call();
            if (result != null) return result;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static MockResponse json(String body) {
        // The Content-Type header marks every answer as JSON.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static String playlist(String id, String name) {
        // The href points at the playlist's own path, whose tracks path the dispatcher answers,
        // e.g. p.1 gives /v1/me/library/playlists/p.1.
        return "{\"id\":\"" + id + "\",\"href\":\"/v1/me/library/playlists/" + id + "\",\"attributes\":{\"name\":\"" + name + "\"}}";
    }

    private static String song(String id, String name, String artist, long millis) {
        // The catalogue id is 9 followed by the library id, e.g. i.1 gives 9i.1.
        return "{\"id\":\"" + id + "\",\"attributes\":{\"name\":\"" + name + "\",\"artistName\":\"" + artist
                + "\",\"durationInMillis\":" + millis + ",\"playParams\":{\"catalogId\":\"9" + id + "\"}}}";
    }

    private static void setLazyValue(Object lazy, Object value) throws Exception {
        Field field = lazy.getClass().getDeclaredField("_value");
        field.setAccessible(true);
        field.set(lazy, value);
    }
}
