// Stand-in for ShazamKit (not served): rules applied in order to the songs of an answer.
package rules

import matching.RecognitionResult

class RuleSet(private val rules: List<RuleImpl>) {
    fun apply(items: List<RecognitionResult.Item>): List<RecognitionResult.Item> =
        rules.fold(items) { acc, rule -> rule.apply(acc) }
}
