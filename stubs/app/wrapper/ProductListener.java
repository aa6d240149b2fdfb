// Stands for Play Billing's internal product-details listener (MultiTaskRunnable kind 6).
package app.wrapper;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public interface ProductListener {
    void deliverProducts(BillingResult result, List list);
}
