package lookup

import android.content.Context
import com.at.tracklist.MessageSender
import fetch.SearchQueryTask

/**
 * Runs [request]: an empty query does nothing; otherwise the query is recorded in [out] and handed
 * to the main screen as a search, which shows the results tab.
 */
class LookupTask(
    private val request: SearchQueryTask,
    private val context: Context,
    private val out: MutableList<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) {
    suspend fun run(): Any? {
        val query = request.query.trim()
        if (query.isEmpty()) return false
        out.add(query)
        request.results.add(query)
        MessageSender.send(query)
        return true
    }
}
