package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's LoadAdError, which the served play-services-ads 19.0.1 lacks (it reports a
 * bare error code): the code, a message and the error domain.
 */
public class LoadAdError {
    /** AdMob's own domain. */
    public static final String DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error AdMob 19.0.1 reports by [code] (AdRequest.ERROR_CODE_*). */
    public static LoadAdError fromCode(int code) {
        String message;
        switch (code) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST: message = "Invalid request."; break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR: message = "Network error."; break;
            case AdRequest.ERROR_CODE_NO_FILL: message = "No fill."; break;
            default: message = "Internal error."; break;
        }
        return new LoadAdError(code, message, DOMAIN);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
