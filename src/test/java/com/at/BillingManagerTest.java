/*
 * Feeds a lifetime purchase whose signature is not a real one into the billing singleton, first
 * through the purchase update callback and then through both start-up query responses. Premium
 * must stay off after each step. Loading must still count as finished. The singleton's state
 * carries across all steps. After the last query the default EventBus is polled for the sticky
 * loaded event, which can arrive after the query call has returned.
 */
package com.at;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import app.purchase.PurchaseListener;
import billing.BillingManager;
import events.PurchasesLoadedEvent;

/** The purchase checks: nobody is premium unless a purchase's signature verifies. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Builds a fresh one-item list each time, so no callback can alter a list that a later
     * callback reuses.
     */
    private static List<Purchase> forgedLifetimePurchase() throws JSONException {
        String json = "{\"orderId\":\"GPA.0\",\"packageName\":\"com.at\",\"productId\":\"vega_lifetime\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}";
        return Collections.singletonList(new Purchase(json, "c2lnbmF0dXJl"));
    }

    /**
     * Every callback gets this OK result, so the rejection can come only from the purchase itself
     * and not from the response code.
     */
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    @Test
    public void anUnverifiedPurchaseLeavesTheUserUnpaid() throws Exception {
        BillingManager billing = BillingManager.INSTANCE;
        assertFalse(billing.isPremium());

        // The update path, with the same OK code: an unverifiable signature must not grant premium
        // here either.
        new PurchaseListener(1).onPurchasesUpdated(OK, forgedLifetimePurchase());
        assertFalse(billing.isPremium());

        // The purchase queries at start: subscriptions (3), then in-app products (4), which
        // announce that purchases are loaded.
        new PurchaseListener(3).onQueryPurchasesResponse(OK, forgedLifetimePurchase());
        new PurchaseListener(4).onQueryPurchasesResponse(OK, forgedLifetimePurchase());
        assertFalse(billing.isPremium());
        // The load is marked done even though no purchase was accepted.
        assertTrue(billing.getInitialized());
        // Polls up to 3000 times with 10 ms sleeps, about 30 seconds, before the final assertion.
        for (int i = 0; i < 3000 && EventBus.getDefault().getStickyEvent(PurchasesLoadedEvent.class) == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(PurchasesLoadedEvent.class));
    }
}
