// Stands for Play Billing's BillingFlowParams.ProductDetailsParams, whose constructor from the
// builder is private to the library (MultiAdapter.build makes one).
package J4

import com.android.billingclient.api.ProductDetails

class e_2(builder: app.data.MultiAdapter) {
    val productDetails = builder.primary as ProductDetails
    val offerToken = builder.secondary as String?
}
