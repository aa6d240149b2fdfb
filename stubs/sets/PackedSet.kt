// Stands for androidx.collection's MutableScatterSet as OutlineClip reads it: elements in slots,
// one metadata byte a slot (below 0x80 when filled), eight slots a group, a last sentinel word.
package sets

class PackedSet {
    private val items = LinkedHashSet<Any>()

    val elements: Array<Any?> get() = items.toTypedArray<Any?>().copyOf(groups() * 8)

    val metadata: LongArray
        get() {
            val words = LongArray(groups() + 1) { -0x7f7f7f7f7f7f7f80L }
            for (slot in items.indices) {
                words[slot / 8] = words[slot / 8] and (0xffL shl (slot % 8 * 8)).inv()
            }
            return words
        }

    private fun groups() = items.size / 8 + 1

    fun isNotEmpty() = items.isNotEmpty()

    fun add(element: Any) = items.add(element)

    fun addAll(other: PackedSet) = items.addAll(other.items)

    fun clear() = items.clear()
}

object SetDefaults {
    const val DEFAULT_CAPACITY = 6
}
