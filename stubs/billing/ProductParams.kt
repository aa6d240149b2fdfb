// Stands for Play Billing's QueryProductDetailsParams, whose product list is the internal zzco.
package billing

class ProductParams(@JvmField val products: Any?)
