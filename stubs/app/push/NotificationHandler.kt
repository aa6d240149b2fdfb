// Stands for OneSignal's notification-open handler (OneSignal is not served): it receives the opened
// activity and the intent it was opened with.
package app.push

import android.app.Activity
import android.content.Intent

interface NotificationHandler {
    suspend fun handleHMSNotificationOpenIntent(activity: Activity, intent: Intent)
}
