package player

import com.at.player.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Shows the notification again for the current state, with the artwork it already has (DispatchRunnable 8, for the notification's own service). */
class NotificationUpdateTask(
    private val notification: PlaybackNotification,
    @Suppress("UNUSED_PARAMETER") service: PlayerService,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.dispatch2.DispatchRunnable(8, notification, null).run()
    }
}
