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

    /**
     * Downloads [url] into the app's folder under the storage root, named after [track] (its
     * title plus the extension of [url]); returns the saved file's path, "" when nothing was saved.
     */
    fun download(context: android.content.Context, url: String, track: track.resolve.Track): String {
        if (url.isBlank()) return ""
        val name = (track.title.ifBlank { url.substringBefore('?').substringAfterLast('/') })
            .replace(Regex("[\\\\/:*?\"<>|]"), "_")
        val extension = TextFormatter.extension(url).takeIf { name.lowercase().endsWith(it).not() } ?: ""
        val target = java.io.File(FileUtils.getExternalRoot(), name + extension)
        return try {
            client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return ""
                if (!FileUtils.createFileWithParents(target)) return ""
                target.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            target.absolutePath
        } catch (e: java.io.IOException) {
            target.delete()
            ""
        }
    }

    companion object {
        private val shared by lazy { HttpClients() }

        @JvmStatic
        fun instance(): HttpClients = shared
    }
}
