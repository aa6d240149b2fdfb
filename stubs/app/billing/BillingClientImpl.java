// Stands for Play Billing's internal BillingClientImpl as MultiTaskRunnable kinds 4-7 reach it.
package app.billing;

import com.android.billingclient.api.BillingResult;

public class BillingClientImpl {
    public BroadcastManager broadcastManager = new BroadcastManager();

    public void logEvent(int type, int code, BillingResult result) {
    }

    public static class BroadcastManager {
        public Object listener;
    }
}
