package unnamed

/**
 * A Comparator made from a two-argument compare function ([compare] returns an Int, as a
 * SortingFunction does); [kind] is the kind of list it sorts (2: the language list).
 */
class SortComparator(private val compare: (Any?, Any?) -> Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compare.invoke(a, b) as Int
}
