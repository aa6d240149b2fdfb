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

    /** The body of a GET of [url] as text ("" when the request fails or has no body). */
    fun get(url: String): String = try {
        client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { it.body?.string() ?: "" }
    } catch (e: java.io.IOException) {
        ""
    } catch (e: IllegalArgumentException) {
        ""
    }

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared
    }
}
