// Stands for Play Billing's BillingFlowParams.ProductDetailsParams (its constructor takes the
// builder and is private to the library).
package J4

class e_2(builder: app.data.MultiAdapter) {
    val productDetails = builder.primary as l_2
    val offerToken = builder.secondary as String?
}
