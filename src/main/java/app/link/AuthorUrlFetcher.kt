package app.link

import app.catalog.ResultParser
import app.core2.ErrorReporter
import app.core3.HttpClients
import org.json.JSONObject

/**
 * Returns the "author_url" of the response from its "@" on, the whole value when it has
 * no "@" past its start, or an empty string when nothing could be read.
 */
internal suspend fun fetchAuthorUrl(videoId: String): String {
    var author = ""
    var str: String
    str = ResultParser.keyFour.value
    val response = HttpClients.instance().fetch(null, str + videoId, false, null)
    if (response.length > 0) {
        try {
            var jsonObject = JSONObject(response)
            str = jsonObject.optString("author_url", "")
            val _indexOf: Int
            _indexOf = str.indexOf("@")
            if (_indexOf > 0) {
                val _chunk = str
                val _startIndex = _indexOf
                val _endIndex = _chunk.length
                author = _chunk.substring(_startIndex, _endIndex)
            } else {
                author = str
            }
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(e)
        }
    }
    return author
}
