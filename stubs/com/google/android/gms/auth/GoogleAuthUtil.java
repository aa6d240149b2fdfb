package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;

/**
 * Sign-in stand-in for Google sign-in's GoogleAuthUtil (play-services-auth is not served, and no
 * sign-in service is rebuilt). It holds no accounts and makes no tokens: it hands out the token
 * that a test gave through {@link #grantedToken}; with none, it asks for the consent screen.
 */
public final class GoogleAuthUtil {
    /** The consent screen's action. */
    public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

    /** The token a test gave; null (the default) means consent is still missing. */
    public static volatile String grantedToken;

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws java.io.IOException, GoogleAuthException {
        String token = grantedToken;
        if (token != null) return token;
        throw new UserRecoverableAuthException("NeedPermission", new Intent(ACTION_CONSENT)
                .putExtra("authAccount", accountName).putExtra("scope", scope));
    }
}
