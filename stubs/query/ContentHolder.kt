// Stands for an unidentified library's holder of a content object, whose class name the merged
// PurchaseListener returns; no served library was identified for it.
package query

interface ContentHolder {
    fun content(): Any
}
