package app.core2

import app.core3.ActivityUtils
import com.at.SettingsActivity
import com.at.components.options.Options
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Turns shuffle with favourites on, off the main thread: stores the default interval, then shows
 * it on [activity] while that is alive. The continuation argument is not used.
 */
class SettingsLoadLambda(
    private val activity: SettingsActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Options.shuffleFavoritesInterval = DEFAULT_INTERVAL
        withContext(Dispatchers.Main) {
            if (ActivityUtils.isAlive(activity)) activity.refreshViews()
        }
    }

    companion object {
        /** Every fifth shuffled track is a favourite. */
        const val DEFAULT_INTERVAL = 5
    }
}
