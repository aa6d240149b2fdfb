// Stands for Apple MusicKit for Android's AuthenticationManager, which is not served. The sign-in
// intent goes to the Apple Music app, which is not here, so no token ever comes back from it: a
// result carries a token only when whoever delivers the result puts one under
// EXTRA_MUSIC_USER_TOKEN.
package com.apple.android.sdk.authentication

import android.content.Intent

class AuthenticationManager internal constructor() {
    fun createIntentBuilder(developerToken: String): AuthIntentBuilder = AuthIntentBuilder(developerToken)

    fun handleTokenResult(data: Intent?): TokenResult {
        val token = data?.getStringExtra(EXTRA_MUSIC_USER_TOKEN)
        return when {
            data == null -> TokenResult(null, TokenError.USER_CANCELLED)
            token.isNullOrEmpty() -> TokenResult(null, TokenError.TOKEN_FETCH_ERROR)
            else -> TokenResult(token, null)
        }
    }

    companion object {
        const val EXTRA_MUSIC_USER_TOKEN = "music_user_token"
    }
}
