/*
 * Fetches the page at url and returns the first parsed result's feedUrl, or an empty string when
 * nothing comes back.
 */
package app.catalog

import android.content.Context
import app.core3.Resources2

suspend fun getFeedUrlFromInfo(context: Context, url: String): String {
    var res = ""
    val sContent = Resources2.httpClient().fetchText(context, url, false, null)
    if (sContent.length > 0) {
        val listItems = TrackParser.parseResults(sContent, "feedUrl")
        if (listItems.size > 0)
            res = listItems[0].feedUrl
    }
    return res
}
