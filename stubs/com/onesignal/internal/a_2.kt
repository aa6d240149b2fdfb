// Stands for OneSignal's SDK implementation (OneSignal is not served): it starts once with a context
// and talks to no server.
package com.onesignal.internal

import android.content.Context
import app.notifications.NotificationSdk
import app.services.ServiceProvider

class a_2 : NotificationSdk, ServiceProvider {
    var context: Context? = null

    override fun initWithContext(context: Context, appId: String?): Boolean {
        this.context = context.applicationContext
        return true
    }
}
