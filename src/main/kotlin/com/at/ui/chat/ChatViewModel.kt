package com.at.ui.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatMessage
import app.chat.ChatRepository
import app.chat.ChatService
import app.chat.ModelType

/**
 * The chat's state: its messages (newest first, kept by [repository]), the model that answers
 * ([modelType]) and the service used when Gemini fails ([fallbackService]).
 */
class ChatViewModel(
    @JvmField val repository: ChatRepository,
    @JvmField val fallbackService: ChatService
) : ViewModel() {
    val messages: MutableLiveData<List<ChatMessage>>
        get() = repository.messages

    @JvmField
    var modelType = ModelType.GEMINI
}
