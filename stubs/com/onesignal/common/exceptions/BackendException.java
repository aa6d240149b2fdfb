// Stands for OneSignal's BackendException (OneSignal is not served): a failed backend call and its HTTP status.
package com.onesignal.common.exceptions;

public class BackendException extends Exception {
    public final int statusCode;

    public BackendException(int statusCode, String response) {
        super(response);
        this.statusCode = statusCode;
    }
}
