package collectors

import com.at.recognition.ShazamActivity
import kotlinx.coroutines.flow.FlowCollector
import matching.RecognitionResult
import streaming.StreamingSession

/**
 * The collectors of streaming recognition, told apart by kind. 7: audio read from the microphone
 * (byte arrays) is fed to the streaming session in [target]. 8: the session's answers go to the
 * recognition screen in [target], as a recording's answer does.
 */
class StreamCollector(private val target: Any, private val kind: Int) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (kind) {
            7 -> {
                val audio = value as ByteArray
                (target as StreamingSession).matchStream(audio, audio.size, System.currentTimeMillis())
            }
            else -> if (value is RecognitionResult) (target as ShazamActivity).recognizeSong(value, false)
        }
    }
}
