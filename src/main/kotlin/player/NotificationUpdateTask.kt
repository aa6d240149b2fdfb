package player

import com.at.player.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Shows the notification again for the current state, with the artwork it already has. */
class NotificationUpdateTask(
    private val notification: PlaybackNotification,
    private val service: PlayerService,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        notification.update(service, notification.artwork)
    }
}
