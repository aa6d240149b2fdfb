package app.notifications

import android.content.Intent
import app.push.NotificationHandler
import com.onesignal.NotificationOpenedActivityHMS
import kotlin.jvm.internal.Ref

// ====================================================================================
// HmsNotificationOpenLambda.kt - Lambda to handle HMS notification open intent
// ====================================================================================

/**
 * Lambda to handle HMS notification open intent
 *
 * Captures the reference to the [NotificationHandler] together with the opened activity and its intent.
 */
class HmsNotificationOpenLambda(private val handlerRef: Ref.ObjectRef<NotificationHandler>, private val params: NotificationOpenedActivityHMS, private val intent: Intent) {

    /**
     * Passes the captured activity and intent to handleHMSNotificationOpenIntent
     */
    suspend fun invoke() {
        // The handler is read from the ref when invoke runs, not at construction, so an assignment
        // made to the ref after capture is seen here.
        val handler = handlerRef.element
        // Call the actual handler method with the captured parameters
        handler.handleHMSNotificationOpenIntent(params, intent)
    }
}
