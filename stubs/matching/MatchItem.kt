// Stands for a timed item of a match (ShazamKit is not served): its time and the ranges in which it
// applies, in seconds.
package matching

class MatchItem(val time: Double, private val timeRanges: List<ClosedFloatingPointRange<Double>>) {
    fun ranges(): List<ClosedFloatingPointRange<Double>> = timeRanges
}
