// Stands for a match's items and its timing (ShazamKit is not served); the offset is in seconds.
package matching

class MatchOutcome(val items: List<MatchItem>, val timing: Timing) {
    class Timing(val offset: Double)
}
