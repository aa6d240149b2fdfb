package app.chat

import app.core2.AuthInterceptor
import app.core3.GenreCatalog2
import com.at.components.options.Options
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * The chat's fallback service (the LLAMA2 model), reached over HTTP when Gemini fails. Its address
 * is [Options.chatServiceUrl], else `https://<GenreCatalog2.apiHost>/`.
 */
interface ChatService {
    /** The model's answer to the conversation [request]. */
    @POST("chat")
    suspend fun reply(@Body request: ChatRequest): ChatReply

    companion object {
        /** The service at the configured address, with the bearer token and 3-minute timeouts. */
        @JvmStatic
        fun create(): ChatService {
            // Without a usable address (the hidden host resolves to nothing here) the service is
            // pointed at a name that never resolves, so its calls fail as they do offline.
            val url = Options.chatServiceUrl.ifEmpty { "https://" + GenreCatalog2.apiHost.value + "/" }
                .toHttpUrlOrNull() ?: "https://host.invalid/".toHttpUrl()
            val client = OkHttpClient.Builder()
                .connectTimeout(3L, TimeUnit.MINUTES)
                .readTimeout(3L, TimeUnit.MINUTES)
                .addInterceptor(AuthInterceptor())
                .build()
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ChatService::class.java)
        }
    }
}

/** One turn of the conversation sent to [ChatService]: who spoke ([role]) and what was said. */
class ChatTurn(val role: String, val content: String)

/** The conversation sent to [ChatService], oldest turn first. */
class ChatRequest(val messages: List<ChatTurn>)

/** The answer of [ChatService]. */
class ChatReply(val reply: String?)
