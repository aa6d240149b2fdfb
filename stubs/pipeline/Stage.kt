// Stand-in for ShazamKit (not served): the stages of the recognizer, told apart by kind.
// (config, engine, next): matches a signature with the catalog's engine, at least config.value
// agreeing hashes, and hands the answer to next. 15 (quota, rules): applies the rules, then the
// quota, to the songs of an answer. 16 (dispatcher, sink): dispatches a signature and leaves the
// answer in the sink.
package pipeline

import config.SessionConfig
import input.InputMethodController
import matching.RecognitionResult
import recognition.SignatureResult
import rules.RuleSet
import sinks.Sink

class Stage private constructor(
    private val kind: Int,
    private val config: SessionConfig?,
    private val first: Any,
    private val second: Any
) {
    constructor(kind: Int, first: Any, second: Any) : this(kind, null, first, second)

    constructor(config: SessionConfig, engine: Any, next: Any) : this(MATCH, config, engine, next)

    @Suppress("UNCHECKED_CAST")
    fun process(input: Any): Any = when (kind) {
        MATCH -> {
            val engine = first as (SignatureResult, Int) -> RecognitionResult
            (second as Stage).process(engine(input as SignatureResult, config!!.value))
        }
        15 -> {
            val result = input as RecognitionResult
            val items = (first as InputMethodController).limit((second as RuleSet).apply(result.items))
            RecognitionResult(items, result.signature)
        }
        16 -> (first as Dispatcher).dispatch(input as SignatureResult).also { (second as Sink).accept(it) }
        else -> throw IllegalArgumentException("Unknown stage $kind")
    }

    private companion object {
        const val MATCH = -1
    }
}
