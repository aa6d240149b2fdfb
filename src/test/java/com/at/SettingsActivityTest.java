/*
 * Starts the settings activity under Robolectric and checks its checkboxes, rows and buttons
 * against the Options store. It also checks the intents, dialogs, toasts and clipboard text these
 * controls produce. start() builds a fresh activity each time and keeps its controller in a field.
 * A test can then read an option back on a new screen, or pause, resume or recreate the last
 * screen built. Options persist across start() calls, so a change made on one screen must show on
 * the next. Dialogs are read as the latest shadowed AlertDialog. List rows are clicked through the
 * dialog's ListView, so the real item listener runs.
 */
package com.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.at.components.options.Options;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import events.CloseActivitiesEvent;

/** The settings screen, its checkboxes and the SettingsClickListener actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The application context, used to reach the clipboard service that the version label writes
     * to.
     */
    private final Context app = ApplicationProvider.getApplicationContext();

    /**
     * Each start() replaces this controller, so pause, resume and recreate always act on the most
     * recently built screen.
     */
    private ActivityController<SettingsActivity> controller;

    private SettingsActivity start() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs messages posted during setup, so views filled in by posted work are ready.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        // The cast fails unless the latest dialog is an AppCompat AlertDialog, and the checks
        // require it to be on screen still.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void clickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // Builds the row view straight from the adapter rather than from the list's children. The
        // position is passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The starting value comes from the option, not a constant, so the helper works whatever
     * earlier tests left behind. It checks three things: the box mirrors the option, one click
     * flips both, and a freshly started screen shows the flipped value.
     */
    private void assertToggles(int id, BooleanSupplier option) {
        SettingsActivity a = start();
        CheckBox box = a.findViewById(id);
        boolean before = option.getAsBoolean();
        assertEquals(before, box.isChecked());
        box.performClick();
        assertEquals(!before, option.getAsBoolean());
        assertEquals(!before, box.isChecked());
        assertEquals(!before, ((CheckBox) start().findViewById(id)).isChecked());
    }

    @Test
    public void checkboxesShowTheirOptionFlipAndSurviveARestart() throws InterruptedException {
        assertToggles(R.id.maxStorageCheckBox, Options::getAddToTop);
        assertToggles(R.id.wifiOnlyCheckBox, Options::getWifiOnly);
        assertToggles(R.id.inPocketCheckBox, Options::getPocketScreen);

        // Shuffle with favourites: turned on off the main thread with the default interval.
        SettingsActivity a = start();
        CheckBox shuffle = a.findViewById(R.id.shuffleFavoritesCheckBox);
        assertFalse(shuffle.isChecked());
        shuffle.performClick();
        // Polls with 10 ms sleeps, up to about 30 seconds, until both the interval and the box
        // have changed. Idling the looper in between lets the result reach the view.
        for (int i = 0; i < 3000 && !(Options.getShuffleFavoritesInterval() == 5 && shuffle.isChecked()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shuffle.isChecked());
        assertEquals("Shuffle with favourites: a favourite every 5 tracks", text(a, R.id.shuffleFavorites));
        a = start();
        assertTrue(((CheckBox) a.findViewById(R.id.shuffleFavoritesCheckBox)).isChecked());
        // Clicking the row of a ticked shuffle turns it off: the interval drops to 0, and a new
        // screen shows the box unticked.
        a.findViewById(R.id.shuffleFavoritesLayout).performClick();
        assertEquals(0, Options.getShuffleFavoritesInterval());
        assertFalse(((CheckBox) start().findViewById(R.id.shuffleFavoritesCheckBox)).isChecked());

        // The floating player checkboxes show the inverse of Options.pip; switching restarts the app.
        a = start();
        assertTrue(((CheckBox) a.findViewById(R.id.pictureInPictureCheckBox)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.wifiImagesCheckBox)).isChecked());
        SettingsActivity settings = a;
        // The click is expected to end in IllegalStateException, and the restart intent read below
        // has been recorded by then.
        assertThrows(IllegalStateException.class, () -> settings.findViewById(R.id.wifiImagesCheckBox).performClick());
        assertTrue(Options.getPip());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK must be among the flags; other flags may be set alongside it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        a = start();
        assertFalse(((CheckBox) a.findViewById(R.id.pictureInPictureCheckBox)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.wifiImagesCheckBox)).isChecked());
    }

    @Test
    public void pipAsksForTheOverlayPermissionWhenItIsMissing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Options.setPip(true);
        // The shadowed overlay check now reports the permission as missing, which makes the click
        // ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity a = start();

        a.findViewById(R.id.pictureInPictureCheckBox).performClick();
        AlertDialog dialog = latestDialog();
        // The screen notes that it is waiting for the permission once the explaining dialog shows.
        assertTrue(a.getAwaitingOverlayPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The request names this app through a package: URI.
        assertEquals("package:com.at", ask.getDataString());

        // Back without the permission: told so, and pip stays on.
        controller.pause().resume();
        assertEquals(a.getString(R.string.drawOverlaysPermissionRequired), ShadowToast.getTextOfLatestToast());
        // Resuming without the permission reports it and clears the waiting flag.
        assertFalse(a.getAwaitingOverlayPermission());
        assertTrue(Options.getPip());

        // Cancelling the request tells the same (SettingsItemsProvider 3).
        ShadowToast.reset();
        a.findViewById(R.id.pictureInPictureCheckBox).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.drawOverlaysPermissionRequired), ShadowToast.getTextOfLatestToast());
        // That request is over: coming back to the screen later tells nothing again.
        ShadowToast.reset();
        controller.pause().resume();
        // Cancelling ended the request, so this resume shows no toast at all.
        assertEquals(null, ShadowToast.getLatestToast());

        // With the permission, pip turns off and the app restarts.
        ShadowSettings.setCanDrawOverlays(true);
        // Once the overlay check passes, the same click flips pip off, and here too it ends in
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> a.findViewById(R.id.pictureInPictureCheckBox).performClick());
        assertFalse(Options.getPip());
    }

    @Test
    public void belowAndroid8ThePictureInPictureRowIsHiddenWithItsBox() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is overwritten through reflection and restored in
        // finally. Without the restore, later tests in the same sandbox would run at API 25.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 25);
        try {
            SettingsActivity a = start();
            assertEquals(View.GONE, a.findViewById(R.id.pip_settings).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.pictureInPictureCheckBoxTextLayout).getVisibility());
            // So is the floating player's box, the other side of that choice: unticked, it would pick picture-in-picture.
            assertFalse(a.findViewById(R.id.wifiImagesCheckBox).isShown());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void screenShowsVersionAdsTextAndButtons() {
        SettingsActivity a = start();
        // The expected texts describe the default state: ads on for a user who is not premium,
        // storage size Small, and shuffle with no interval.
        assertEquals("AT Player version v20250404", text(a, R.id.textVersion));
        assertEquals("Ads are on. Go premium to remove them.", text(a, R.id.adsRemaining));
        assertEquals("Small", text(a, R.id.maxStorageTextView));
        assertEquals("Shuffle with favourites", text(a, R.id.shuffleFavorites));
        int[] buttons = {R.id.buttonClear, R.id.buttonMoreSettings, R.id.buttonExtraSettings, R.id.buttonBeta,
                R.id.buttonSupport, R.id.buttonPrivacy, R.id.buttonTerms, R.id.buttonBugDoctor, R.id.thatWasAnOfferButton,
                R.id.pip_settings, R.id.buttonPrivacySettings, R.id.shuffleFavoritesInterval, R.id.buttonHiddenTracks,
                R.id.buttonSignOut, R.id.blocked_artists, R.id.buttonAds, R.id.buttonGoPremium,
                R.id.buttonUltimateListeningFeatures, R.id.buttonLanguageSettings, R.id.buttonRate, R.id.buttonShare};
        for (int id : buttons) {
            // The resource entry name is the failure message, so the hidden button is named when
            // this fails.
            assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
        }
        EventBus.getDefault().post(new CloseActivitiesEvent());
        // Checked without idling, so the settings screen must finish while the post is being
        // delivered.
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks a view and returns the intent it started, and fails with the view's resource name
     * when nothing was started. getNextStartedActivity consumes the intent, so each click is
     * checked on its own.
     */
    private Intent click(SettingsActivity a, int id) {
        a.findViewById(id).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(a.getResources().getResourceEntryName(id), started);
        return started;
    }

    @Test
    public void eachButtonStartsItsTarget() {
        SettingsActivity a = start();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(a, R.id.buttonMoreSettings).getAction());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, click(a, R.id.buttonExtraSettings).getAction());
        assertEquals("https://play.google.com/apps/testing/com.at", click(a, R.id.buttonBeta).getDataString());
        assertEquals(Intent.ACTION_VIEW, click(a, R.id.buttonSupport).getAction());
        assertTrue(click(a, R.id.buttonPrivacy).getDataString().endsWith("/privacy"));
        assertTrue(click(a, R.id.buttonTerms).getDataString().endsWith("/terms"));
        // All four of these entry points lead to the paywall.
        for (int id : new int[]{R.id.thatWasAnOfferButton, R.id.buttonAds, R.id.buttonGoPremium, R.id.buttonUltimateListeningFeatures}) {
            assertEquals("com.at.PaywallActivity", click(a, id).getComponent().getClassName());
        }
        assertEquals("android.settings.PICTURE_IN_PICTURE_SETTINGS", click(a, R.id.pip_settings).getAction());
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", click(a, R.id.buttonPrivacySettings).getAction());
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, click(a, R.id.buttonLanguageSettings).getAction());
        assertEquals("market://details?id=com.at", click(a, R.id.buttonRate).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, click(a, R.id.buttonShare).getAction());
        for (int id : new int[]{R.id.shuffleFavoritesInterval, R.id.buttonHiddenTracks, R.id.blocked_artists}) {
            // These three rows open dialogs rather than activities. Resetting first makes
            // latestDialog see the dialog that this click opened.
            ShadowDialog.reset();
            a.findViewById(id).performClick();
            latestDialog().dismiss();
        }
    }

    @Test
    public void sizeAndIntervalAreChosenFromTheirLists() {
        SettingsActivity a = start();
        a.findViewById(R.id.buttonClear).performClick();
        ShadowLooper.idleMainLooper();
        // Turned with the list open, the new screen shows the pick.
        a = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        android.widget.ListView sizes = ((app.ui.dialogs.ListDialogFragment) a.getSupportFragmentManager().findFragmentByTag("size")).requireView().findViewById(R.id.listview1);
        // The third row, index 2, sets size 2, which the screen shows as Large.
        sizes.performItemClick(sizes.getChildAt(2), 2, 2);
        assertEquals(2, Options.getSize());
        assertEquals("Large", text(a, R.id.maxStorageTextView));

        a.findViewById(R.id.shuffleFavoritesInterval).performClick();
        // The third interval item sets 10, ticks the shuffle box and puts the interval into the
        // row's text.
        clickItem(latestDialog(), 2);
        assertEquals(10, Options.getShuffleFavoritesInterval());
        assertTrue(((CheckBox) a.findViewById(R.id.shuffleFavoritesCheckBox)).isChecked());
        assertEquals("Shuffle with favourites: a favourite every 10 tracks", text(a, R.id.shuffleFavorites));
    }

    @Test
    public void hiddenTracksCanBeUnhidden() {
        // Hidden tracks are stored as one string with one title per line.
        Options.setHiddenTracks("First\nSecond");
        SettingsActivity a = start();
        a.findViewById(R.id.buttonHiddenTracks).performClick();
        AlertDialog dialog = latestDialog();
        // Ticks the first title and confirms, which unhides only that one.
        clickItem(dialog, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Second", Options.getHiddenTracks());
    }

    @Test
    public void signOutForgetsTheAccounts() {
        Options.setAm("token");
        Options.setDropbox("credential");
        // The Dropbox sign-in's result, which the Dropbox page reads when it has no credential.
        com.dropbox.core.android.AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "t").putExtra("UID", "1");
        SettingsActivity a = start();
        a.findViewById(R.id.buttonSignOut).performClick();
        // Sign-out leaves both stored accounts empty.
        assertEquals("", Options.getAm());
        assertEquals("", Options.getDropbox());
        // The Dropbox credential must be gone as well, not only the stored option.
        assertNull(com.dropbox.core.android.Auth.getDbxCredential());
        assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bugReportCarriesTheVersionAndTheDevice() {
        SettingsActivity a = start();
        // The report goes to the support address through Gmail (app.util2.AppUtils.shareViaGmail).
        Intent send = click(a, R.id.buttonBugDoctor);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Setting the package sends the intent straight to Gmail instead of a chooser.
        assertEquals("com.google.android.gm", send.getPackage());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("v20250404"));
        assertTrue(body, body.contains(Build.MODEL));
        // The body names the device model and its API level.
        assertTrue(body, body.contains("API " + Build.VERSION.SDK_INT));
    }

    @Test
    public void versionLabelIsCopied() {
        SettingsActivity a = start();
        a.findViewById(R.id.textVersion).performClick();
        // Reads back the primary clip that the click put on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AT Player version v20250404", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
