/*
 * Emits one rendered segment at each timing boundary after a starting time, suspending between
 * boundaries for the gap.
 */
package app.timeline

import app.keyframes.MenuHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import matching.MatchItem
import matching.MatchOutcome
import kotlin.coroutines.coroutineContext

class TimelineEmitter(
    private val inputs: TimelineInputs
) {

    /**
     * Start and end times are merged as a set union, so duplicates collapse. The strict comparison
     * means a boundary equal to start is skipped.
     */
    private fun firstAfter(options: MenuHolder, start: Double): Double? {
        return ((options.startTimes as LinkedHashSet<Double>) + (options.endTimes as LinkedHashSet<Double>))
            .sorted()
            .firstOrNull { it > start }
    }

    /**
     * Worked example: firstPresentationTime 1000 and startHeight 500 give 1500. With boundaries
     * {1000, 2000, 3000} the first emit waits 500 for 2000, and the next waits 1000 for 3000.
     * There is nothing left after that, so it returns.
     */
    suspend fun emitTimeline(out: FlowCollector<Any?>) {
        val options = inputs.segments
        val startHeight = inputs.duration
        // Throws NullPointerException when the match result had no first item time.
        val firstPresentationTime = inputs.startHeight!!

        var presentationTime = firstPresentationTime + startHeight

        if (!coroutineContext.isActive) return
        presentationTime = firstAfter(options, presentationTime) ?: return

        var delayMs = presentationTime - (firstPresentationTime + startHeight)
        delay(delayMs.toLong())

        while (true) {
            val presentationTimeMs = presentationTime

            val activeIds = (options.timedItems as ArrayList<MatchItem>).filter { group ->
                group.ranges().any {
                    // Positive times are divided by 1000 before the range test, so 2000 tests 2.0.
                    // Zero or negative times are tested unchanged.
                    it.contains(if (presentationTimeMs > 0) presentationTimeMs / 1000 else presentationTimeMs)
                }
            }

            val activeOptions = (options.baseItems as ArrayList<MatchItem>) + activeIds
            val container = MatchOutcome(activeOptions, (options.template as MatchOutcome).timing)

            // The mapper receives the time minus startHeight: 2000 - 500 gives 1500.
            val data = inputs.mapper.invoke(container, presentationTimeMs - startHeight) as MatchOutcome
            // The renderer receives the wait that came before this boundary.
            val segment = inputs.renderer.invoke(data, delayMs)

            out.emit(segment)

            // The loop ends on cancellation or when no later boundary exists.
            if (!coroutineContext.isActive) return
            presentationTime = firstAfter(options, presentationTimeMs) ?: return
            delayMs = presentationTime - presentationTimeMs
            delay(delayMs.toLong())
        }
    }
}
