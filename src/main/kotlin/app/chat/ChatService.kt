package app.chat

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The chat's fallback service (the LLAMA2 model), reached over HTTP when Gemini fails; the app's
 * Hilt components build it (app.core2.RetrofitProvider 0).
 */
interface ChatService {
    /** The model's answer to the conversation [request]. */
    @POST("chat")
    suspend fun reply(@Body request: ChatRequest): ChatReply
}

/** One turn of the conversation sent to [ChatService]: who spoke ([role]) and what was said. */
class ChatTurn(val role: String, val content: String)

/** The conversation sent to [ChatService], oldest turn first. */
class ChatRequest(val messages: List<ChatTurn>)

/** The answer of [ChatService]. */
class ChatReply(val reply: String?)
