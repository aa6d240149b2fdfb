// Stands for the Kotlin range check the library calls (library internal).
package ranges

object RangeChecks {
    fun contains(range: ClosedFloatingPointRange<Double>, value: Double): Boolean = range.contains(value)
}
