package billing

import android.content.Context
import app.purchase.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Creates [BillingManager.billingClient] and reads the user's purchases through the code's own
 * listeners: purchase updates go to [BillingManager.noOpCallback] (PurchaseListener 1), the
 * subscription query to PurchaseListener(3), which chains the in-app query and then
 * BillingManager.initialize(). Only purchases that BillingManager verifies make anyone premium.
 */
object BillingConnection {
    /** Creates the client once and connects it; the purchases are read when setup finishes. */
    @JvmStatic
    fun connect(context: Context) {
        if (BillingManager.billingClient != null) return
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener(BillingManager.noOpCallback)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        BillingManager.billingClient = client
        client.startConnection(object : BillingClientStateListener {
            // Also without a store the purchases are "read" (as none), so the paywall loads.
            override fun onBillingSetupFinished(result: BillingResult) = queryPurchases()

            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Reads the subscriptions, then (PurchaseListener 3 chains it) the in-app purchases. */
    @JvmStatic
    fun queryPurchases() {
        val client = BillingManager.billingClient ?: return
        client.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            PurchaseListener(3)
        )
    }
}
