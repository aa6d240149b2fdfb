// Stands for Apple MusicKit for Android's TokenResult, which is not served.
package com.apple.android.sdk.authentication

class TokenResult internal constructor(private val token: String?, private val error: TokenError?) {
    fun isError(): Boolean = error != null

    fun getMusicUserToken(): String? = token
}
