package app.catalog

import app.core3.ViewUtils

suspend fun resolveStreamUrl(source: String): String {
    var url = ""
    val playlistUrl = ViewUtils.httpClient().fetchString(source)
    if (playlistUrl.isNotBlank()) {
        val urls = playlistUrl.split("\n")
        if (urls.isNotEmpty()) {
            for (i in urls) {                
                url = i.trim { it <= ' ' }.let { trim ->
                    if (trim.startsWith("http")) trim else {
                        if (trim.contains("icy://")) {
                            trim.substring(trim.indexOf("icy://")).takeIf { it.isNotBlank() }?.replace("icy://", "http://") ?: ""
                        } else {
                            ""
                        }
                    }
                }.replace(StreamUrlPatterns.oldValue, StreamUrlPatterns.newValue)

                if (url.isNotBlank()) {
                    break
                }
            }
        }
    }
    return url 
}
