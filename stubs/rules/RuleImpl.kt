// Stand-in for ShazamKit (not served): a rule on the songs of an answer. Kind 0 drops songs that
// scored under half of the best one; kind 1 orders them best first.
package rules

import matching.RecognitionResult

class RuleImpl(private val kind: Int) {
    fun apply(items: List<RecognitionResult.Item>): List<RecognitionResult.Item> = when (kind) {
        0 -> {
            val best = items.maxOfOrNull { it.score } ?: 0
            items.filter { it.score * 2 >= best }
        }
        else -> items.sortedByDescending { it.score }
    }
}
