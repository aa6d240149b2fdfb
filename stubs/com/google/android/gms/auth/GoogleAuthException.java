package com.google.android.gms.auth;

/** Stand-in for Google sign-in's GoogleAuthException (play-services-auth is not served): a failed token request. */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
