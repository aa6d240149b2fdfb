package lookup

import android.content.Context
import app.config.ChannelConfig
import fetch.SearchQueryTask

/**
 * Runs [request], a past search's clear button (the suggestion rows' onRemoveClick): an empty query
 * does nothing; otherwise the query is recorded in [out] and taken out of the search history, which
 * the search screen then lists again.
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
        ChannelConfig.removeSearch(query)
        return true
    }
}
