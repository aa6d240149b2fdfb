package collectors

import androidx.lifecycle.MutableLiveData
import app.chat.ChatMessage
import app.chat.MusicDetails
import com.google.ai.client.generativeai.type.GenerateContentResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Streams the model's answer into [placeholder] (its text grows with each chunk) and publishes
 * [history] after each one; [kind] is the caller's number.
 */
class ReplyCollector(
    private val placeholder: MusicDetails,
    private val liveData: MutableLiveData<List<ChatMessage>>,
    private val history: MutableList<ChatMessage>,
    private val kind: Int
) : FlowCollector<GenerateContentResponse> {
    override suspend fun emit(value: GenerateContentResponse) {
        placeholder.content += value.text ?: ""
        liveData.postValue(history)
    }
}
