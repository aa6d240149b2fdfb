package app.chat

import androidx.lifecycle.MutableLiveData

/** Holds the chat's messages, newest first, for the screen to show. */
class ChatRepository {
    @JvmField
    val messages = MutableLiveData<List<ChatMessage>>()

    /** Publishes [messages] as the chat's current list. */
    fun submitMessages(messages: List<ChatMessage>) {
        this.messages.value = messages
    }
}
