// Stands for Apple MusicKit for Android's AuthIntentBuilder, which is not served.
package com.apple.android.sdk.authentication

import android.content.Intent

class AuthIntentBuilder internal constructor(private val developerToken: String) {
    /** The sign-in request for the Apple Music app. */
    fun build(): Intent = Intent("com.apple.android.music.AUTHENTICATE")
        .setPackage("com.apple.android.music")
        .putExtra("developerToken", developerToken)
}
