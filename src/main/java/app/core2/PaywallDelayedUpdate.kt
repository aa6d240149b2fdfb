/*
 * Loads subscriptions on the caller's dispatcher, then switches to the main thread to have the
 * paywall show its prices.
 */
package app.core2

import com.at.PaywallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import billing.BillingManager

class PaywallDelayedUpdate(
    private val activity: PaywallActivity
) {

    suspend fun run() {
        BillingManager.loadSubscriptions()

        withContext(Dispatchers.Main) {
            PaywallUpdateLambda(activity).run()
        }
    }
}
