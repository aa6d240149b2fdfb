// Stands for Apple MusicKit for Android's AuthenticationFactory, which is not served.
package com.apple.android.sdk.authentication

import android.content.Context

object AuthenticationFactory {
    @JvmStatic
    fun createAuthenticationManager(context: Context): AuthenticationManager = AuthenticationManager()
}
