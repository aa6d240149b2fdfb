package fetch

/** A full search for [query]; the titles found go into [results]. [continuation] is unused. */
class SearchQueryTask(
    val query: String,
    val results: MutableList<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
)
