// Stands for OneSignal's activity that Huawei push opens (OneSignal is not served).
package com.onesignal

import android.app.Activity

open class NotificationOpenedActivityHMS : Activity()
