package builders

import app.chat.ChatMessage
import com.google.ai.client.generativeai.type.Content

/**
 * Fills a chat turn with [message]'s text (GenerateReplyCoroutine's history; [kind] tells the
 * message types apart: 15 an answer, 16 the user's, 17 any other).
 */
class MessageContent(private val message: ChatMessage, private val kind: Int) : (Content.Builder) -> Unit {
    override fun invoke(builder: Content.Builder) {
        builder.text(message.content)
    }
}
