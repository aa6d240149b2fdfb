// Stands for a library item source that TargetHolder implements (library internal).
package items

interface ItemSource {
    fun get(index: Int): Item
}
