/*
 * Declares coroutine-style calls that report a notification as received or opened for an app and
 * subscription, along with the device state. Each call returns through the supplied continuation
 * and may throw backend or JSON errors.
 */
package app.notification.remote;

import kotlin.Unit;
import app.device.DeviceState;

import com.onesignal.common.exceptions.BackendException;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

public interface NotificationApi {
    Object updateNotificationAsReceived(String appId, String subscriptionId, String notificationId, DeviceState deviceState, Continuation<? super Unit> continuation)
            throws BackendException, JSONException;

    Object updateNotificationAsOpened(String appId, String subscriptionId, String notificationId, DeviceState deviceState, Continuation<? super Unit> continuation)
            throws BackendException, JSONException;
}
