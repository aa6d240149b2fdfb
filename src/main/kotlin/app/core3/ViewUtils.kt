package app.core3

/** View helpers shared by the screens. */
object ViewUtils {
    /** The first nonzero bottom system inset seen, 0 until then. */
    @JvmField
    var lastBottomInset = 0

    /** The resolver of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun g(text: String): String = text

    /** The status bar's height in pixels, 0 when unknown. */
    @JvmStatic
    val statusBarHeight: Int
        get() {
            val resources = com.at.BaseApplication.appContext?.resources ?: return 0
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    /** The height of the player's window in pixels. */
    @JvmField
    var overlayHeight = 0

    /** Drops every task posted on [handler]. */
    @JvmStatic
    fun clearHandler(handler: android.os.Handler) {
        handler.removeCallbacksAndMessages(null)
    }

    @JvmStatic
    fun clearCallbacks(handler: android.os.Handler) = clearHandler(handler)

    /** The client that reads text pages. */
    @JvmStatic
    fun httpClient(): TextClient = TextClient

    /** Reads a page as text over HTTP(S). */
    object TextClient {
        /** The page at [url] as text, "" when it cannot be read. */
        suspend fun fetchString(url: String): String = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                try {
                    if (connection.responseCode / 100 == 2) connection.inputStream.bufferedReader().use { it.readText() } else ""
                } finally {
                    connection.disconnect()
                }
            } catch (e: java.io.IOException) {
                ""
            }
        }
    }
}
