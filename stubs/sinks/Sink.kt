// Stand-in for ShazamKit (not served): where the recognizer leaves its answers; kind 0 keeps the
// latest one.
package sinks

import matching.RecognitionResult

class Sink(private val kind: Int) {
    @Volatile
    var latest: RecognitionResult? = null
        private set

    fun accept(result: RecognitionResult) {
        latest = result
    }
}
