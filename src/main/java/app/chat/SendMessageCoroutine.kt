/*
 * Sends a prompt using the view model's current model type. It takes the current message list, or
 * a new empty one, and submits it on the main thread. GEMINI runs GenerateReplyCoroutine on the IO
 * dispatcher and logs an event when it succeeds. If that throws SwitchModelException, control
 * falls through to the fallback path, and LLAMA2 goes straight to that path.
 */
package app.chat

import com.at.ui.chat.ChatViewModel
import com.at.ui.chat.SwitchModelException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils as Analytics

class SendMessageCoroutine(
    private val model: ChatViewModel,
    private val prompt: String
) {
    suspend operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val history = (model.messages.value as MutableList<ChatMessage>?) ?: mutableListOf()
        withContext(Dispatchers.Main) {
            submitMessagesCoroutine(model, history)
        }
        val placeholder = MusicDetails()
        val original = model.fallbackService
        val liveData = model.messages
        when (model.modelType) {
            ModelType.GEMINI -> try {
                val hist = history
                val text = prompt
                val msg = placeholder
                withContext(Dispatchers.IO) {
                    GenerateReplyCoroutine(hist, text, msg, true, liveData).invoke()
                }
                Analytics.logEvent("gemini_call_chat")
                return
            } catch (e: SwitchModelException) {
                // Gemini failed: continue with the LLAMA2 fallback below
            }
            ModelType.LLAMA2 -> {
                withContext(Dispatchers.IO) {
                    ReplyFallbackCoroutine(history, prompt, placeholder, original, liveData).invoke()
                }
                return
            }
        }
        // This is reached only after a Gemini failure, and it makes later sends go straight to
        // LLAMA2. The failed attempt has already removed its two inserted entries, so the fallback
        // starts from the history as it was before.
        model.modelType = ModelType.LLAMA2
        val hist = history
        val origText = original
        val text = prompt
        val msg = placeholder
        withContext(Dispatchers.IO) {
            ReplyFallbackCoroutine(hist, text, msg, origText, liveData).invoke()
        }
    }
}
