package com.at;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import billing.BillingManager;
import events.PremiumTurnedOnEvent;
import org.greenrobot.eventbus.EventBus;

/** The paywall opens with its plans, closes with its close button, and keeps an unverified buyer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaywallActivityTest {
    private static PaywallActivity open() throws InterruptedException {
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class).setup().get();
        TextView yearly = activity.findViewById(R.id.purchaseYearlyButton);
        // The purchases are read at start (no store here), then the prices load on the IO dispatcher.
        for (int i = 0; i < 3000 && yearly.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void opensWithItsPlansAndTheCloseButtonClosesIt() throws Exception {
        PaywallActivity activity = open();
        assertNotNull(BillingManager.INSTANCE.getBillingClient());
        assertTrue(BillingManager.INSTANCE.getInitialized());
        String unavailable = activity.getString(R.string.subscription_unavailable);
        assertEquals(unavailable, ((TextView) activity.findViewById(R.id.purchaseYearlyButton)).getText().toString());
        assertEquals(unavailable, ((TextView) activity.findViewById(R.id.purchaseMonthlyButton)).getText().toString());
        assertEquals("Save 0%", ((TextView) activity.findViewById(R.id.discount)).getText().toString());
        assertEquals("Cancel anytime", ((TextView) activity.findViewById(R.id.paymentNote)).getText().toString());

        int[] closeIds = {R.id.paywall_close_1, R.id.paywall_close_2, R.id.paywall_close_3};
        View close = null;
        for (int id : closeIds) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int id : closeIds) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals(null, close);
                close = activity.findViewById(id);
            }
        }
        assertNotNull(close);
        assertFalse(activity.isFinishing());
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyingOrRestoringWithoutAStoreLeavesTheUserUnpaid() throws Exception {
        PaywallActivity activity = open();
        // Buying (the purchase button, restore) without a store makes nobody premium, and the paywall stays.
        activity.findViewById(R.id.purchaseButton).performClick();
        activity.findViewById(R.id.restore_purchase_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BillingManager.INSTANCE.isPremium());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaywallOpenedBeforeTheStoreAnsweredClosesForAPayingUser() throws Exception {
        // At a cold start (a push tapped) the paywall can open before the store has told that the user pays.
        PaywallActivity activity = open();
        assertFalse(activity.isFinishing());
        BillingManager.INSTANCE.setSubscribed(true);
        try {
            // What BillingManager.initialize runs once the store has answered.
            new app.tasks.BillingInitTask().run();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            BillingManager.INSTANCE.setSubscribed(false);
        }
    }

    @Test
    public void thePremiumEventThatAPurchasePostsReachesTheOpenPaywall() throws Exception {
        // The user opens the settings from the main screen, then its "go premium" row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openSettings();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.buttonGoPremium).performClick();
        org.robolectric.android.controller.ActivityController<PaywallActivity> paywall =
                Robolectric.buildActivity(PaywallActivity.class, shadowOf(settings).getNextStartedActivity()).setup();

        // What PurchaseListener posts once a purchase update verified a purchase, while the store's
        // purchase screen covers the paywall: once back, the paywall ends the process so that the
        // app starts again as premium.
        paywall.pause().stop();
        // Paywalls that earlier tests left started would take the event first.
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof PaywallActivity) EventBus.getDefault().unregister(s);
        }
        app.core3.ActivityUtils.dispatch(new PremiumTurnedOnEvent());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        paywall.start();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(BillingManager.INSTANCE.isPremium());
        ShadowProcess.clearKilledProcesses();
    }
}
