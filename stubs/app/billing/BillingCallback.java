// Stands for a Play Billing internal result callback (MultiTaskRunnable kind 4).
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzco;

public interface BillingCallback {
    void onResult(BillingResult result, zzco list);
}
