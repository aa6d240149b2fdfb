package app.chat

import androidx.lifecycle.MutableLiveData
import app.core2.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One chat turn through the fallback [service]: the user's [prompt] and the answer [placeholder]
 * join [history] (newest first), the whole conversation is sent, and the answer fills the
 * placeholder. The list is published in [liveData] either way; a failed call leaves the answer empty.
 */
class ReplyFallbackCoroutine(
    private val history: MutableList<ChatMessage>,
    private val prompt: String,
    private val placeholder: MusicDetails,
    private val service: ChatService,
    private val liveData: MutableLiveData<List<ChatMessage>>
) {
    suspend operator fun invoke() {
        val turns = history.reversed().filter { it.content.isNotBlank() }
            .map { ChatTurn(if (it is UserMessage) "user" else "assistant", it.content) } +
            ChatTurn("user", prompt)
        history.add(0, UserMessage(prompt))
        history.add(0, placeholder)
        try {
            placeholder.content = service.reply(ChatRequest(turns)).reply ?: ""
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        withContext(Dispatchers.Main) {
            ShowReplyMessages(liveData, history).invoke()
        }
    }
}
