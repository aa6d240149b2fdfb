/*
 * Routes Play Billing, Guava, Firebase component and easing callbacks through one class, and the
 * constructor's mode picks the branch each callback takes. Purchase callbacks write the shared
 * BillingManager flags and then call BillingManager.initialize or dispatch PremiumTurnedOnEvent.
 * Mode 3's purchase query starts a second "inapp" query whose callback runs as mode 4. Modes 5, 6,
 * 8 and 10 pick what apply extracts, and accept, create and transform ignore the mode.
 */
package app.purchase

import androidx.compose.animation.core.Easing as FloatTransform
import android.content.Context
import app.core3.ActivityUtils
import app.util.logEvent
import billing.BillingManager
import callbacks.ValueConsumer
import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import com.inmobi.media.ca_2
import entries.Entry
import events.PremiumTurnedOnEvent
import media.PlaybackEvent
import media.TrackSource
import query.ContentHolder
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.PurchasesResponseListener as PurchaseResultListener
import com.android.billingclient.api.BillingResult as StoreResult
import tracks.LanguageSettings

// mode selects which of the shared callbacks this instance performs.
class PurchaseListener(private val mode: Int) :
    ComponentFactory<Any?>, PurchaseResultListener, Function<Any?, Any?>, ValueConsumer, FloatTransform,
    PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * The cast also throws ClassCastException for anything that is not a PlaybackEvent, and the
     * class read is discarded, so the check is the only effect.
     */
    override fun accept(value: Any?) {
        // Fails fast when the event carries no payload.
        (value as PlaybackEvent).payload.javaClass
    }

    /**
     * Any mode other than 5, 6, 8 or 10 falls to the else branch and reads Entry.second.
     */
    override fun apply(input: Any?): Any? {
        return when (mode) {
            5 -> (input as ContentHolder).content().javaClass.simpleName
            // Lists.transform returns a lazy view that re-runs PurchaseListener(8) on every read,
            // so copyOf makes an immutable list of each group's LanguageSettings.id in one pass.
            6 -> ImmutableList.copyOf(Lists.transform((input as TrackSource).trackGroups.groups, PurchaseListener(8)))
            10 -> (input as Entry).first
            8 -> (input as LanguageSettings).id
            else -> (input as Entry).second
        }
    }

    override fun create(componentContainer: ComponentContainer): Any? {
        // TransportRuntime must be initialized with the container's Context before getInstance is
        // called.
        TransportRuntime.initialize(componentContainer.get(Context::class.java))
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE)
    }

    /**
     * Identity easing: an input of 0.3 returns 0.3.
     */
    override fun transform(speed: Float): Float = speed

    /**
     * The BillingResult is not checked, so only the purchase list decides the flags.
     */
    override fun onQueryPurchasesResponse(result: StoreResult, purchases: List<Purchase>) {
        when (mode) {
            3 -> {
                // Only the lifetimePurchased flag is set here; subscribed is set by the follow-up
                // query.
                BillingManager.lifetimePurchased = BillingManager.hasVerifiedPurchases(purchases)
                if (BillingManager.lifetimePurchased) {
                    BillingManager.initialize()
                }

                // With no billing client the "inapp" query is skipped, so subscribed keeps its old
                // value.
                BillingManager.billingClient?.let { client ->
                    val params = QueryPurchasesParams.newBuilder()
                    params.setProductType("inapp")
                    client.queryPurchasesAsync(params.build(), PurchaseListener(4))
                }
            }
            else -> {
                // Reached by the mode 4 callback, which always calls initialize, so initialize can
                // run twice when mode 3 also called it.
                BillingManager.subscribed = BillingManager.hasLifetimePurchase(purchases)
                BillingManager.initialize()
            }
        }
    }

    override fun onPurchasesUpdated(result: StoreResult, purchases: List<Purchase>?) {
        when (mode) {
            1 -> {
                // Refresh both purchase flags and notify when either one is set.
                BillingManager.lifetimePurchased = BillingManager.hasVerifiedPurchases(purchases)
                // Both helpers receive the nullable list unchanged.
                BillingManager.subscribed = BillingManager.hasLifetimePurchase(purchases)

                if (BillingManager.lifetimePurchased || BillingManager.subscribed) {
                    ActivityUtils.dispatch(PremiumTurnedOnEvent())
                }
            }
            12 -> {
                // The result and the nullable purchase list are forwarded to ca_2.a unchanged. Any
                // mode other than 1 or 12 forwards them to ca_2.b instead.
                ca_2.a(result, purchases)
            }
            else -> {
                ca_2.b(result, purchases)
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(result: StoreResult) = logAcknowledgeResult(result)

    companion object {
        @JvmStatic
        fun logAcknowledgeResult(result: StoreResult?) {
            // The event name carries the response code, for example
            // "subscription_acknowledge_result_0" for code 0. A null result logs code 999.
            logEvent("subscription_acknowledge_result_${result?.responseCode ?: 999}")
        }
    }
}
