// Stand-in for the ShazamKit (not served) match dispatcher, one of the kinds that
// app.data.Dispatcher merges: it runs the matching stage on a signature and stamps the answer with
// its clock.
package pipeline

import clocks.Clock
import matching.RecognitionResult
import recognition.SignatureResult

class Dispatcher(private val stage: Stage, private val clock: Clock) {
    fun dispatch(signature: SignatureResult): RecognitionResult {
        val result = stage.process(signature) as RecognitionResult
        result.timestamp = clock.now()
        return result
    }
}
