package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import app.policy.AdPolicy;
import billing.BillingManager;

import com.at.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The interstitial gate. Actions are counted, and once the count passes the limit or the
 * interval since the last ad has passed, an ad is requested; the stand-in networks have no fill.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;
    /** Loads requested before the test (the start's AdMob initialization may request one). */
    private int requested;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        InterstitialAds.adShownCount = 0;
        InterstitialAds.lastAdTime = 0;
        InterstitialAds.showPending = false;
        requested = activity.adCommon.requestCount;
    }

    @After
    public void tearDown() {
        InterstitialAds.tabsEnabled = true;
    }

    /** Moves between the Explore and Top tabs [times] times, as a user does. */
    private void tabs(int times) {
        int[] ids = app.tabs.TabsManager.adapter.titleIds;
        for (int i = 0; i < times; i++) {
            int next = app.tabs.TabsManager.selectedTabId() == com.at.R.string.explore ? com.at.R.string.top : com.at.R.string.explore;
            int position = 0;
            while (ids[position] != next) position++;
            app.tabs.TabsManager.tabLayout.getTabAt(position).select();
        }
    }

    @Test
    public void theActionPastTheLimitRequestsAnAdThatNoNetworkFills() {
        tabs(AdConfig.maxConcurrentRequests);
        assertFalse(InterstitialAds.showPending);
        assertEquals(requested, activity.adCommon.requestCount);

        tabs(1);
        assertTrue(InterstitialAds.showPending);
        assertEquals("tabs", activity.adCommon.pendingSource);
        // AdMob, then Unity Ads, reported no fill: nothing is loaded and the show stays pending.
        assertEquals(requested + 1, activity.adCommon.requestCount);
        assertFalse(activity.adCommon.isLoaded());
        assertFalse(activity.adCommon.loading);
        assertFalse(InterstitialAds.adShowing);

        // While the show is pending, each action asks again.
        tabs(1);
        assertEquals(requested + 2, activity.adCommon.requestCount);
    }

    @Test
    public void theFirstActionAfterTheIntervalRequestsAnAd() {
        InterstitialAds.lastAdTime = System.currentTimeMillis() - AdConfig.refreshIntervalMs + 60000;
        tabs(1);
        assertFalse(InterstitialAds.showPending);

        InterstitialAds.lastAdTime = System.currentTimeMillis() - AdConfig.refreshIntervalMs - 1000;
        tabs(1);
        assertTrue(InterstitialAds.showPending);
        assertEquals(requested + 1, activity.adCommon.requestCount);
    }

    @Test
    public void noAdsForPremiumUsersDisabledScreensOrRefusedConsent() {
        BillingManager.INSTANCE.setSubscribed(true);
        try {
            tabs(AdConfig.maxConcurrentRequests + 1);
        } finally {
            BillingManager.INSTANCE.setSubscribed(false);
        }
        assertFalse(InterstitialAds.showPending);

        InterstitialAds.tabsEnabled = false;
        tabs(AdConfig.maxConcurrentRequests + 1);
        assertFalse(InterstitialAds.showPending);
        InterstitialAds.tabsEnabled = true;

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0").commit();
        tabs(AdConfig.maxConcurrentRequests + 1);
        assertTrue(AdPolicy.blocked);
        assertEquals(requested, activity.adCommon.requestCount);
        // The paywall is offered instead, in the ad's place: once it is closed, the count starts again.
        assertEquals("com.at.PaywallActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().restart().start().resume();
        tabs(1);
        assertNoPaywall();
    }

    @Test
    public void aUserWhoRefusedConsentGetsOnePaywallAtTheStart() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "0").commit();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("com.at.PaywallActivity", shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // AdMob reports that it has started: no second paywall over the first.
        new app.core2.AdMobInitListener(next).onInitializationComplete(java.util.Collections::emptyMap);
        activity = next;
        assertNoPaywall();
    }

    private void assertNoPaywall() {
        for (android.content.Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals("com.at.PaywallActivity"));
    }
}
