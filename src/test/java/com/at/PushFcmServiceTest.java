/*
 * Sends FCM messages to one PushFcmService instance and reads the notification it posts: its
 * channel, its texts and the PendingIntent that opens the main screen. push() clears all
 * notifications, delivers the message and polls the shadow NotificationManager for notification id
 * 10. A message that is dropped therefore comes back as null once the tries run out. A tap is
 * simulated by sending the content PendingIntent and taking the next started activity, and one
 * test feeds that intent into a real MainActivity start.
 */
package com.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push message's data key reaches its notification, whose Play action opens the main screen with it. */
@RunWith(RobolectricTestRunner.class)
public class PushFcmServiceTest {
    /**
     * Each of these keys is sent alone, one per push, by the first test.
     */
    private static final String[] KEYS = {"playlist_atl_id", "playlist_id", "open_url", "open_promo_code",
            "open_musgen", "search_tracks", "search_playlists"};

    /** One service takes a test's pushes, as the system hands a run of messages to one instance. */
    private PushFcmService service;

    private Notification push(RemoteMessage message) throws InterruptedException {
        // By default, 3000 tries of 10 ms give a notification about 30 seconds to appear.
        return push(message, 3000);
    }

    /** Delivers [message] and waits up to [tries] ticks of 10 ms for its notification. */
    private Notification push(RemoteMessage message, int tries) throws InterruptedException {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first stops an earlier push's notification under the same id from being read as
        // this message's.
        manager.cancelAll();
        // Created once and reused. JUnit builds a new test instance for each test method, so each
        // test gets its own service.
        if (service == null) service = Robolectric.buildService(PushFcmService.class).create().get();
        service.onMessageReceived(message);
        // The thumbnail loads through Glide before the notification is shown.
        for (int i = 0; i < tries && shadowOf(manager).getNotification(10) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Read once more after the loop; the result is null when nothing was posted in time.
        return shadowOf(manager).getNotification(10);
    }

    @Test
    public void eachDataKeyReachesItsNotification() throws Exception {
        for (String key : KEYS) {
            Notification notification = push(new RemoteMessage.Builder("app@fcm")
                    .addData("message", "New music").addData("title", "Hello").addData(key, "value-" + key).build());
            assertNotNull(key, notification);
            assertEquals("fcm_new_playlists", notification.getChannelId());
            assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("New music", notification.extras.getString(Notification.EXTRA_TEXT));
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("value-" + key, intent.getStringExtra(key));
            // The first action button carries the very same PendingIntent as a tap on the
            // notification body.
            assertEquals(notification.contentIntent, notification.actions[0].actionIntent);
            // The user taps it: the one-shot intent opens the main screen with the key.
            notification.contentIntent.send();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // After the tap, the started activity carries the same key and value as the intent
            // that the notification saved.
            assertEquals("value-" + key, started.getStringExtra(key));
        }
    }

    @Test
    public void aPromoCodePushOpensThePaywallOnce() throws Exception {
        Notification promo = push(new RemoteMessage.Builder("app@fcm").addData("message", "m").addData("open_promo_code", "SPRING").build());
        promo.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.at.components.options.Options.setSelectedTab(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        // Idles for at least 50 rounds of 10 ms, and keeps going past that for as long as scopeJob
        // is still null.
        for (int i = 0; i < 50 || main.scopeJob == null; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        // One more pause and idle, so work posted late in the start-up has run before the tab and
        // the started activities are read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // It opens no page, so the start-up goes back to the tab used last.
        assertEquals(2, app.tabs.TabsManager.tabLayout.getSelectedTabPosition());
        int paywalls = 0;
        // Drains every intent the main screen started and counts only those aimed at the paywall.
        // Exactly one means the promo code opened the paywall a single time.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && PaywallActivity.class.getName().equals(started.getComponent().getClassName())) paywalls++;
        }
        assertEquals(1, paywalls);
    }

    @Test
    public void theAtlPlaylistWinsAndOldOrMessagelessPushesAreDropped() throws Exception {
        Notification both = push(new RemoteMessage.Builder("app@fcm").addData("message", "m")
                .addData("playlist_id", "1").addData("playlist_atl_id", "2").build());
        Intent intent = shadowOf(both.contentIntent).getSavedIntent();
        assertEquals("2", intent.getStringExtra("playlist_atl_id"));
        // With both keys present, only playlist_atl_id goes into the intent and playlist_id is
        // left out.
        assertNull(intent.getStringExtra("playlist_id"));
        // A newer push, the first one left untapped: a tap opens what the newer one names.
        Notification newer = push(new RemoteMessage.Builder("app@fcm").addData("message", "m").addData("playlist_atl_id", "3").build());
        assertEquals("3", shadowOf(newer.contentIntent).getSavedIntent().getStringExtra("playlist_atl_id"));

        // Shorter waits (300 tries, about 3 seconds) for pushes that must post nothing: one with a
        // version field of 299, and one with no message text.
        assertNull(push(new RemoteMessage.Builder("app@fcm").addData("message", "m")
                .addData("version", "299").addData("open_url", "u").build(), 300));
        assertNull(push(new RemoteMessage.Builder("app@fcm").addData("open_url", "u").build(), 300));
    }
}
