// Stand-in for the Google AI client SDK's Chat (a conversation with a GenerativeModel).
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.content
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Chat(private val model: GenerativeModel, val history: MutableList<Content> = ArrayList()) {
    /** Sends [prompt] and streams the answer; both join [history] once the answer came. */
    fun sendMessageStream(prompt: String): Flow<GenerateContentResponse> = flow {
        val answer = model.reply(history, prompt)
        history.add(content("user") { text(prompt) })
        history.add(content("model") { text(answer) })
        emit(GenerateContentResponse(answer))
    }
}
