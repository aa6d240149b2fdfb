package app.core3

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The app's HTTP client. */
class HttpClients private constructor() {
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The client for requests to the service at [baseUrl]; every service shares one for now. */
    @Suppress("UNUSED_PARAMETER")
    fun forBaseUrl(baseUrl: String): OkHttpClient = client

    /**
     * The page at [url] as text, "" when it cannot be read. [withClientHeaders] sends the catalogue
     * client's headers ([app.catalog.ResultParser.buildRequest]); [headers] are added as given.
     */
    fun fetch(
        @Suppress("UNUSED_PARAMETER") context: android.content.Context?,
        url: String,
        withClientHeaders: Boolean,
        headers: Map<String, String>?,
    ): String = try {
        val request = if (withClientHeaders) app.catalog.ResultParser.buildRequest(url)
        else app.catalog.ResultParser.buildPlainRequest(url)
        val withHeaders = request.newBuilder().apply { headers?.forEach { (k, v) -> header(k, v) } }.build()
        client.newCall(withHeaders).execute().use { response ->
            if (response.isSuccessful) response.body?.string() ?: "" else ""
        }
    } catch (e: Exception) {
        app.core2.ErrorReporter.report(e)
        ""
    }

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared

        @JvmStatic
        fun getInstance(): HttpClients = shared
    }

    /** The same as [fetch], under the name some callers use. */
    suspend fun fetchText(context: android.content.Context?, url: String, withClientHeaders: Boolean,
                          headers: Map<String, String>?): String =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { fetch(context, url, withClientHeaders, headers) }

    /** The body of a GET of [url] as text ("" when the request fails or has no body). */
    fun get(url: String): String = try {
        client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { it.body?.string() ?: "" }
    } catch (e: java.io.IOException) {
        ""
    } catch (e: IllegalArgumentException) {
        ""
    }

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
}
