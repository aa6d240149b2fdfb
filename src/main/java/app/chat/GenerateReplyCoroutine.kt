/*
 * Sends the user's text to a Gemini chat built from the earlier history and streams the reply into
 * a placeholder message. The stored history is newest first, so it is reversed, blank entries are
 * dropped, and each entry becomes chat content with a role chosen by its type. The new user
 * message and the placeholder are then pushed onto the front of the shared list before the call.
 * On failure both entries are removed and SwitchModelException is thrown. Either way, the
 * placeholder text is then cleaned and the list is published on the main thread.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import builders.MessageContent
import collectors.ReplyCollector
import com.at.ui.chat.SwitchModelException
import com.google.ai.client.generativeai.Chat
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.content
import app.core3.GenreCatalog2
import app.core2.ErrorReporter
import app.core2.PurchaseConstants
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenerateReplyCoroutine(
    private val history: MutableList<ChatMessage>,
    private val userText: String,
    private val placeholder: MusicDetails,
    private val enableTools: Boolean,
    private val liveData: MutableLiveData<List<ChatMessage>>
) {
    suspend operator fun invoke() {
        // history is kept newest first; the chat needs it oldest first
        val contents = history
            .reversed()
            .filter { !it.content.isBlank() }
            .map {
                when (it) {
                    is MusicDetails -> content(GenreCatalog2.botRole.value as String, MessageContent(it, 15))
                    is UserMessage -> content(GenreCatalog2.userRole.value as String, MessageContent(it, 16))
                    else -> content(GenreCatalog2.botRole.value as String, MessageContent(it, 17))
                }
            }.toMutableList()
        // The contents are built before this insert, so the new text is not in the history; it
        // goes to the chat only as the message sent by sendMessageStream.
        history.add(
            0, UserMessage(
                -1L,
                System.currentTimeMillis(),
                userText
            )
        )
        // After both inserts the placeholder sits at index 0 and the user message at index 1,
        // which keeps the list newest first.
        history.add(0, placeholder)

        try {
            val model = GenerativeModel(
                GenreCatalog2.modelName.value as String,
                PurchaseConstants.apiKey.value as String
            )
            // The preamble goes in front of the oldest history entry, so the chat reads it first.
            contents.add(0, content("user", PreambleContent(enableTools)))
            val chat = Chat(model, contents.toMutableList())
            chat.sendMessageStream(userText).collect(ReplyCollector(placeholder, liveData, history, 6))
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            // Each call removes index 0, so the first removes the placeholder and the second
            // removes the user message.
            history.removeAt(0)
            history.removeAt(0)
            throw SwitchModelException()
        } finally {
            // strip end markers from the reply and publish the list
            try {
                // A reply of "Hello###</s>" becomes "Hello".
                placeholder.content = Regex("###|</s>").replace(placeholder.content, "")
                withContext(Dispatchers.Main) {
                    ShowReplyMessages(liveData, history).invoke()
                }
            } catch (e: IOException) {
                ErrorReporter.report(e)
            }
        }
    }
}
