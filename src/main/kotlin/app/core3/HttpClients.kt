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

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared
    }
}
