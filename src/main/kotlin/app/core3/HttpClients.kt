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
     * client's headers where their names are set ([request]); [headers] are added as given.
     */
    fun fetch(
        @Suppress("UNUSED_PARAMETER") context: android.content.Context?,
        url: String,
        withClientHeaders: Boolean,
        headers: Map<String, String>?,
    ): String = try {
        val withHeaders = request(url, withClientHeaders).newBuilder().apply { headers?.forEach { (k, v) -> header(k, v) } }.build()
        client.newCall(withHeaders).execute().use { response ->
            if (response.isSuccessful) response.body?.string() ?: "" else ""
        }
    } catch (e: Exception) {
        app.core2.ErrorReporter.report(e)
        ""
    }

    /**
     * Downloads [url] into the app's folder under the storage root, named after [track] (its
     * title plus the extension of [url], else of the track's id, as for a Dropbox link ending in `/file`)
     * through [TrackDownloads.download]; returns the saved file's path, "" when nothing was saved.
     */
    fun download(context: android.content.Context, url: String, track: track.resolve.Track): String {
        val name = track.title.ifBlank { url.substringBefore('?').substringAfterLast('/') }
        val extension = TextFormatter.extension(url).ifEmpty { TextFormatter.extension(track.id) }.takeIf { name.lowercase().endsWith(it).not() } ?: ""
        return TrackDownloads.download(context, url, track, name + extension)
    }

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared

        @JvmStatic
        fun getInstance(): HttpClients = shared

        /** The shared client, for callers that read it as a property. */
        @get:JvmName("sharedInstance")
        val instance: HttpClients
            get() = shared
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

    /** Runs [request] (for [url]) and hands back its response; it throws the IOException of a request that could not be sent, which its callers catch. */
    @Suppress("UNUSED_PARAMETER")
    @Throws(java.io.IOException::class)
    fun fetch(context: android.content.Context?, url: String, cacheable: Boolean, request: okhttp3.Request): okhttp3.Response? =
        fetchClient.newCall(request).execute()

    /**
     * The GET request of [url]: with the catalogue client's headers when asked and their (hidden)
     * names are set, else the plain request.
     */
    private fun request(url: String, withClientHeaders: Boolean): okhttp3.Request =
        if (withClientHeaders && Markers.requestFlagHeader.value.isNotEmpty() && Markers.clientHeader.value.isNotEmpty())
            app.catalog.ResultParser.buildRequest(url)
        else app.catalog.ResultParser.buildPlainRequest(url)

    /**
     * The response to a GET of [url] (see [fetch] for the arguments), null when the request
     * failed; the caller closes it.
     */
    suspend fun openResponse(
        @Suppress("UNUSED_PARAMETER") context: android.content.Context?,
        url: String,
        withClientHeaders: Boolean,
        headers: Map<String, String>?,
    ): HttpResult? = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            val request = request(url, withClientHeaders)
            val withHeaders = request.newBuilder().apply { headers?.forEach { (k, v) -> header(k, v) } }.build()
            val response = client.newCall(withHeaders).execute()
            val body = response.body
            if (body == null) { response.close(); null } else HttpResult(response.code, body)
        } catch (e: Exception) {
            app.core2.ErrorReporter.report(e)
            null
        }
    }

    /** A response: its status code and its body, closed with it. */
    class HttpResult(@JvmField val statusCode: Int, @JvmField val body: okhttp3.ResponseBody) : java.io.Closeable {
        override fun close() = body.close()
    }
}
