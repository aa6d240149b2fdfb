// Stands for Play Billing's internal table of fixed results (MultiTaskRunnable kinds 4 and 6).
package app.billing;

import com.android.billingclient.api.BillingResult;

public final class BillingErrors {
    public static final BillingResult errorResult = BillingResult.newBuilder().setResponseCode(-1).build();
}
