// Stands for an unidentified library's one-value consumer (a Consumer's accept), which the merged
// PurchaseListener implements as a null check; no served library was identified for it.
package callbacks

interface ValueConsumer {
    fun accept(value: Any?)
}
