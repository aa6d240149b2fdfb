package app.core2

import app.core3.ActivityUtils
import app.events.SearchRequestEvent
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope

/** A push's track search: the search of [query] is handed to the search screen. */
class SearchTracksJob(
    private val activity: MainActivity,
    private val query: String,
    private val keywordsEn: String?,
    private val unused: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ActivityUtils.postEvent(SearchRequestEvent(query, keywordsEn, false))
    }
}
