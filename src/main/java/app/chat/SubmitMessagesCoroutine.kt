/*
 * Hands the messages to the view model's repository for submission, inside a coroutine scope.
 */
package app.chat

import com.at.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.submitMessagesCoroutine(model:ChatViewModel, messages:List<ChatMessage>) {
    val repository = model.repository
    repository.submitMessages(messages)
}
