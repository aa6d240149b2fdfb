// Stands for OneSignal's BackendException (OneSignal is not served): a failed backend call.
package com.onesignal.common.exceptions;

public class BackendException extends Exception {
}
