package com.at.ui.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChatMessage
import app.chat.ChatRepository
import app.chat.ChatService
import app.chat.ModelType
import app.core3.AssetFdLoader

/**
 * The chat's state: its messages (newest first, kept by [repository]), the model that answers
 * ([modelType]) and the service used when Gemini fails ([fallbackService]); the app's Hilt
 * components build it (app.core2.ViewModelProvider), with the loader of the app's raw resources.
 */
class ChatViewModel(
    @JvmField val repository: ChatRepository,
    @JvmField val fallbackService: ChatService,
    @JvmField val rawResources: AssetFdLoader
) : ViewModel() {
    val messages: MutableLiveData<List<ChatMessage>>
        get() = repository.messages

    @JvmField
    var modelType = ModelType.GEMINI
}
