package app.promo

import app.core2.ErrorReporter
import com.at.MainActivity

/** A promo-code link: codes are redeemed on the paywall, which opens. */
object PromoCode {
    @JvmStatic
    fun open(activity: MainActivity) {
        // A push opens the paywall for everyone who is not premium before its action (SwitchTask 6).
        if (!billing.BillingManager.isPremium()) return
        ErrorReporter.openPaywall(activity, "promo_code", false, false)
    }
}
