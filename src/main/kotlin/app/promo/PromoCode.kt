package app.promo

import app.core2.ErrorReporter
import com.at.MainActivity

/** A promo-code link: codes are redeemed on the paywall, which opens. */
object PromoCode {
    @JvmStatic
    fun open(activity: MainActivity) {
        ErrorReporter.openPaywall(activity, "promo_code", false, false)
    }
}
