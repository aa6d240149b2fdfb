// Stands for the library's timed-match holder that TimelineEmitter walks (library internal, probably
// ShazamKit): the items that always apply, the timed ones, their start and end times, and the match
// they came from.
package app.keyframes

class MenuHolder(
    val baseItems: ArrayList<matching.MatchItem>,
    val timedItems: ArrayList<matching.MatchItem>,
    val template: matching.MatchOutcome,
) {
    val startTimes = LinkedHashSet(timedItems.flatMap { it.ranges() }.map { it.start })
    val endTimes = LinkedHashSet(timedItems.flatMap { it.ranges() }.map { it.endInclusive })
}
