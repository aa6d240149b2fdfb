/*
 * Shows the paywall's prices; PaywallDelayedUpdate calls it on the main dispatcher.
 */
package app.core2

import com.at.PaywallActivity

class PaywallUpdateLambda(
    private val activity: PaywallActivity
) {

    suspend fun run() {
        activity.showPrices()
    }
}
