package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdInspectorError, which the served play-services-ads 19.0.1 lacks (the ad
 * inspector came later): an error code and a message.
 */
public class AdInspectorError {
    private final int code;
    private final String message;

    public AdInspectorError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
