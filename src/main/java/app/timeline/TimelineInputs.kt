/*
 * Gathers the values TimelineEmitter reads: segments and the mapper and renderer, plus start
 * values derived from a match result.
 */
package app.timeline

import app.keyframes.MenuHolder
import mapping.TimelineFunction
import matching.MatchItem
import matching.MatchOutcome

class TimelineInputs(
    matchResult: MatchOutcome,
    val segments: MenuHolder,
    val mapper: TimelineFunction,
    val renderer: TimelineFunction
) {
    /**
     * Null when the match result has no items or the first item has no time.
     */
    val startHeight = (matchResult.items.firstOrNull() as MatchItem?)?.time?.toDouble()
    val duration = matchResult.timing.offset
}
