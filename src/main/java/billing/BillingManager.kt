/*
 * Holds the app's Google Play Billing state in one process-wide object and runs both purchase
 * flows. loadSubscriptions and purchaseLifetime query product details through the shared
 * billingClient. They cache the resulting ProductDetails, formatted prices, offer tokens and
 * discount. launchSubscriptionPurchase and the second half of purchaseLifetime build
 * BillingFlowParams from that cache, so loadSubscriptions must have filled yearlyProduct and a
 * token before a subscription can launch. verifyPurchase checks a purchase's RSA signature against
 * publicKey and acknowledges valid purchases; hasVerifiedPurchases and hasLifetimePurchase apply
 * it over lists. Launch failures mostly surface as a toast or dialog plus analytics and error
 * reports.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.util.Base64

import androidx.compose.runtime.internal.composableLambdaInstance

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.at.MainActivity

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.X509EncodedKeySpec

import app.ui.dialogs.ErrorDialogContent
import app.ui.UiErrorTask
import app.core2.ErrorReporter
import app.core2.PurchaseConstants
import app.core2.AppGlobals
import app.util.logAnalyticsEvent
import app.util.logEventWithParam
import app.util.logPurchaseError
import app.core3.ActivityUtils
import app.core3.ViewUtils
import app.purchase.PurchaseListener
import app.tasks.BillingInitTask
import app.ui.ToastHelper

object BillingManager {
    /**
     * Entitlement flags read by isPremium; nothing in this object sets subscribed or
     * lifetimePurchased, so their values come from callers.
     */
    var subscribed = false
    var lifetimePurchased = false
    var initialized = false
    var enabled = true

    /**
     * Cached by purchaseLifetime and loadSubscriptions respectively, and only this object can
     * replace them. yearlyProduct holds the whole premium subscription, and an offer token picks
     * one of its base plans.
     */
    var lifetimeProduct: ProductDetails? = null
    private set
    var yearlyProduct: ProductDetails? = null
    private set
    /**
     * Formatted prices and offer tokens are filled by loadSubscriptions. An empty token means no
     * offer for that base plan has been seen yet, which launchSubscriptionPurchase treats as an
     * error.
     */
    var monthlyPrice = ""
    var weeklyPrice = ""
    var yearlyPrice = ""
    /**
     * Whole-number percentage set at the end of loadSubscriptions; it is 0 when either the weekly
     * or the yearly price is missing.
     */
    var discountPercent = 0L
    var weeklyOfferToken = ""
    var monthlyOfferToken = ""
    var yearlyOfferToken = ""
    var billingClient: BillingClient? = null
    /**
     * Reduces to isCommonClass || lifetimePurchased || subscribed, because the first clause is
     * only reached when both purchase flags are false; e.g. isCommonClass true with no purchase
     * returns true.
     */
    fun isPremium(): Boolean {
        return ((AppGlobals.isCommonClass && !lifetimePurchased) && !subscribed) || lifetimePurchased || subscribed
    }

    fun initialize() {
        // The flag is set before the task is handed to ActivityUtils.execute, so it records that
        // initialization was requested, whatever the task's outcome.
        initialized = true
        ActivityUtils.execute(BillingInitTask())
    }

    val noOpCallback = PurchaseListener(1)
    /**
     * Decoded only on first access (Base64 flag 0 is DEFAULT) and parsed as an X.509-encoded RSA
     * public key. If parsing throws, the lazy initializer runs again on the next access.
     */
    val publicKey: PublicKey by lazy {
        val decodedKey = Base64.decode(PurchaseConstants.base64EncodedPublicKey, 0)
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
    }


    /**
     * Launches checkout for one base plan of the premium subscription. The product is always
     * yearlyProduct, and the yearly flag only picks which offer token goes into the flow; e.g.
     * yearly=false uses weeklyOfferToken. Requires loadSubscriptions to have run first. The outer
     * catch turns any throw into a UI-thread error task, a report and an analytics event.
     */
    fun launchSubscriptionPurchase(yearly: Boolean, activity: Activity) {
        try {
            val product = yearlyProduct ?: run {
                ToastHelper.showError()
                logPurchaseError(if (yearly) "yearly" else "weekly", "paywall")
                return
            }
            val offerToken = if (yearly) yearlyOfferToken else weeklyOfferToken
            if (offerToken.isEmpty()) {
                ToastHelper.showError()
                logAnalyticsEvent("purchase_error_empty_token", arrayOf())
                return
            }
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .setOfferToken(offerToken)
                    .build()
            )
            // A builder failure gets its own dialog and the purchase_crash_billing_flow event,
            // separate from the outer catch's purchase_crash_billing_product path.
            val billingFlowParams = try {
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            } catch (e: Throwable) {
                val flowSetupFailureDialog = Dialog(activity)
                val dialogContent = ErrorDialogContent(activity, flowSetupFailureDialog, 1)
                ViewUtils.showDialog(
                    activity, flowSetupFailureDialog, composableLambdaInstance(
                        1762402294, true, dialogContent
                    )
                )
                ErrorReporter.report(e)
                logEventWithParam(
                    "purchase_crash_billing_flow", "gcm", "Build failed: " + (e.message ?: "")
                )
                return
            }
            // A null billingClient yields null here, which is treated like a non-OK response and
            // logged with error_code "null".
            val responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)
            if (responseCode == null || responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
                ToastHelper.showError()
                logEventWithParam(
                    "purchase_error_billing_flow",
                    "error_code",
                    "" + responseCode?.responseCode
                )
            }
        } catch (e: Throwable) {
            // Posted with runOnUiThread so the error UI runs on the main thread whichever thread
            // reached this catch.
            activity.runOnUiThread(UiErrorTask(activity, 2))
            ErrorReporter.report(e)
            logEventWithParam(
                "purchase_crash_billing_product", "gcm", e.message ?: ""
            )
        }
    }

    /**
     * Verifies the Base64 signature over originalJson with SHA1withRSA and publicKey. Undecodable
     * Base64, or a NoSuchAlgorithm, InvalidKey or Signature exception, leaves the result false
     * without throwing. As a side effect, a valid purchase in state 1 (PURCHASED in Play Billing)
     * that is not yet acknowledged is acknowledged asynchronously; a null client skips that. The
     * return value reflects only the signature, so a valid pending purchase still returns true.
     */
    fun verifyPurchase(purchase: Purchase): Boolean {
        val key = publicKey
        var validSignature = false
        val signedData = purchase.originalJson
        val signature = purchase.signature
        val decodedSignature = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (ignored: IllegalArgumentException) {
            null
        }
        if (decodedSignature != null) {
            try {
                val verifier = Signature.getInstance("SHA1withRSA")
                verifier.initVerify(key)
                verifier.update(signedData.toByteArray())
                validSignature = verifier.verify(decodedSignature)
            } catch (ignored: NoSuchAlgorithmException) {
            } catch (ignored: InvalidKeyException) {
            } catch (ignored: SignatureException) {
            }
        }
        if (validSignature && (purchase.purchaseState == 1)) {
            if (!purchase.isAcknowledged) {
                val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient?.acknowledgePurchase(acknowledgeParams, PurchaseListener(2))
            }
        }
        return validSignature
    }

    /**
     * Returns true at the first purchase that is in state 1 and passes verifyPurchase; null, empty
     * lists or any exception give false. Because the scan stops early, later purchases in the list
     * are not acknowledged by this call.
     */
    fun hasVerifiedPurchases(purchases: List<Purchase>?): Boolean {
        try {
            if (purchases == null) return false
            for (p in purchases) {
                if (p.purchaseState == 1) {
                    if (verifyPurchase(p)) return true
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return false
    }

    /**
     * Same scan as hasVerifiedPurchases, restricted to purchases whose product ids contain the
     * lifetime id, so a verified subscription alone returns false.
     */
    fun hasLifetimePurchase(purchases: List<Purchase>?): Boolean {
        try {
            if (purchases == null) return false
            for (p in purchases) {
                val ids = p.products
                if (ids.contains(PurchaseConstants.vegaLifetimeId)) {
                    if (p.purchaseState == 1) {
                        if (verifyPurchase(p)) return true
                    }
                }
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return false
    }


    /**
     * Queries the lifetime in-app product, caches it in lifetimeProduct and launches its checkout.
     * Returns silently when billingClient is null. If the query lacks the lifetime id, a
     * lifetimeProduct cached by an earlier call is still used; with none cached the user gets an
     * error toast.
     */
    suspend fun purchaseLifetime(activity: MainActivity, trigger: String) {
        val product = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PurchaseConstants.vegaLifetimeId)
                .setProductType("inapp")
                .build()
        )

        val query = QueryProductDetailsParams.newBuilder()
        query.setProductList(product)

        val client = billingClient ?: return
        val listProd = client.queryProductDetails(query.build())

        for (found in listProd.productDetailsList!!) {
            if (found.productId == PurchaseConstants.vegaLifetimeId) {
                lifetimeProduct = found
                found.oneTimePurchaseOfferDetails
            }
        }

        try {
            val lifetime = lifetimeProduct ?: run {
                ToastHelper.showError()
                logPurchaseError("lifetime", trigger)
                return
            }
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(lifetime)
                    .build()
            )
            val billingFlowParams = try {
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            } catch (buildError: Throwable) {
                val flowSetupFailureDialog = Dialog(activity)
                val dialogContent = ErrorDialogContent(activity, flowSetupFailureDialog, 1)
                ViewUtils.showDialog(
                    activity, flowSetupFailureDialog, composableLambdaInstance(
                        1762402294, true, dialogContent
                    )
                )
                ErrorReporter.report(buildError)
                logEventWithParam(
                    "purchase_crash_billing_flow", "gcm", "Build failed: " + (buildError.message ?: "")
                )
                return
            }
            val launchResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
            // Response code 0 is BillingResponseCode.OK; the event records that the flow launched,
            // tagged with the caller's trigger.
            if (launchResult != null && launchResult.responseCode == 0) {
                logEventWithParam("lifetime_purchase_success", "trigger", trigger)
            } else {
                ToastHelper.showError()
                logEventWithParam("purchase_error_billing_flow", "error_code", "" + launchResult?.responseCode)
            }
        } catch (launchError: Throwable) {
            // Posted to the UI thread because this suspend function may resume off the main thread
            // after queryProductDetails.
            activity.runOnUiThread(UiErrorTask(activity, 1))
            ErrorReporter.report(launchError)
            logEventWithParam(
                "lifetime_purchase_error", "gcm", launchError.message ?: ""
            )
        }
    }

    /**
     * Queries the premium subscription and fills yearlyProduct, a formatted price and first offer
     * token for each recognised base plan, and discountPercent. Returns without changes when
     * billingClient is null. Offers whose base plan id matches none of the three branches are
     * ignored.
     */
    suspend fun loadSubscriptions() {
        val product = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PurchaseConstants.premiumId)
                .setProductType("subs")
                .build()
        )
        if (product.isEmpty()) return
        val query = QueryProductDetailsParams.newBuilder()
        query.setProductList(product)

        val client = billingClient ?: return
        val listProd = client.queryProductDetails(query.build())

        for (found in listProd.productDetailsList!!) {
            // Reset for every returned product, so discountPercent ends up as the value computed
            // for the last entry in the list.
            var weeklyPriceMicros = 0L
            var yearlyPriceMicros = 0L
            if (found.productId == PurchaseConstants.premiumId) {
                yearlyProduct = found
                val offers = found.subscriptionOfferDetails
                if (offers != null) {
                    for (offer in offers) {
                        val pricingPhases = offer.pricingPhases.pricingPhaseList
                        // Only the first pricing phase is read. A zero price there, such as a free
                        // phase, leaves the earlier formatted price unchanged, but the token is
                        // still taken.
                        val basePriceMicros = pricingPhases[0].priceAmountMicros
                        val basePlanId = offer.basePlanId
                        val offerToken = offer.offerToken
                        when (basePlanId) {
                            PurchaseConstants.weeklyId -> {
                                if (basePriceMicros != 0L) {
                                    weeklyPrice = pricingPhases[0].formattedPrice
                                    weeklyPriceMicros = pricingPhases[0].priceAmountMicros
                                }
                                // Tokens are written only while empty, so the first offer seen for
                                // each base plan wins and later loads never replace it.
                                if (weeklyOfferToken.isEmpty()) {
                                    weeklyOfferToken = offerToken
                                }
                            }

                            "monthly" -> {
                                if (basePriceMicros != 0L) {
                                    monthlyPrice = pricingPhases[0].formattedPrice
                                }
                                if (monthlyOfferToken.isEmpty()) {
                                    monthlyOfferToken = offerToken
                                }
                            }

                            "yearly" -> {
                                if (basePriceMicros != 0L) {
                                    yearlyPrice = pricingPhases[0].formattedPrice
                                    yearlyPriceMicros = pricingPhases[0].priceAmountMicros
                                }
                                if (yearlyOfferToken.isEmpty()) {
                                    yearlyOfferToken = offerToken
                                }
                            }
                        }
                    }
                }
            }
            var discount = 0L
            if (weeklyPriceMicros > 0L && yearlyPriceMicros > 0L) {
                // Compares the weekly price with the yearly price divided by 48, truncating. E.g.
                // weekly 5,000,000 and yearly 120,000,000 micros give (5,000,000 − 2,500,000) ×
                // 100 / 5,000,000 = 50. Multiplying before dividing keeps precision in Long
                // arithmetic. A yearly price above 48 weekly prices gives a negative value.
                discount = (weeklyPriceMicros - yearlyPriceMicros / 48) * 100 / weeklyPriceMicros
            }
            discountPercent = discount
        }
    }
}
