// Stands for OneSignal's SDK interface (OneSignal is not served): starting it with a context.
package app.notifications

import android.content.Context

interface NotificationSdk {
    fun initWithContext(context: Context, appId: String?): Boolean
}
