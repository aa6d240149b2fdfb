package app.core3

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's HTTP client. */
class HttpClients private constructor() {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The client for requests to the service at [baseUrl]; every service shares one for now. */
    @Suppress("UNUSED_PARAMETER")
    fun forBaseUrl(baseUrl: String): OkHttpClient = client

    /** The client that [fetch] uses. */
    var fetchClient: OkHttpClient = client

    /** Runs [request] (for [url]) and hands back its response, or null when it could not be sent. */
    @Suppress("UNUSED_PARAMETER")
    fun fetch(context: android.content.Context?, url: String, cacheable: Boolean, request: okhttp3.Request): okhttp3.Response? =
        try {
            fetchClient.newCall(request).execute()
        } catch (e: java.io.IOException) {
            null
        }

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared

        @JvmStatic
        fun getInstance(): HttpClients = shared
    }
}
