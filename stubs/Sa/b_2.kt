// Stands for Kotlin's EnumEntriesList (kotlin.enums, internal to the standard library): the
// entries of an enum as an immutable list.
package Sa

class b_2(private val entries: Array<Enum<*>>) : AbstractList<Enum<*>>(), java.io.Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): Enum<*> = entries[index]
}
