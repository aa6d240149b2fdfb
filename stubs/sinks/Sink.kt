// Stand-in for ShazamKit (not served): where the recognizer hands its answers; nothing in the app
// reads them back, so nothing is kept here.
package sinks

import matching.RecognitionResult

class Sink(kind: Int) {
    fun accept(result: RecognitionResult) {
    }
}
