package com.at.apple

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.core3.GenreCatalog2
import applemusic.playlist.AppleMusicImport
import applemusic.playlist.authToken
import com.apple.android.sdk.authentication.AuthenticationFactory
import com.apple.android.sdk.authentication.AuthenticationManager
import com.at.MainActivity
import com.at.components.options.Options

/**
 * Apple Music sign-in through MusicKit. It finishes with the user's token in [EXTRA_TOKEN] and
 * RESULT_OK, or with RESULT_CANCELED when sign-in did not give one.
 */
class AppleMusicAuthActivity : ComponentActivity() {
    private lateinit var authManager: AuthenticationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authManager = AuthenticationFactory.createAuthenticationManager(this)
        if (savedInstanceState == null) {
            // Where nothing on the phone takes the sign-in request, sign-in gives no token.
            try {
                @Suppress("DEPRECATION")
                startActivityForResult(authManager.createIntentBuilder(GenreCatalog2.authToken.value).build(), SIGN_IN)
            } catch (e: android.content.ActivityNotFoundException) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SIGN_IN) return
        val result = authManager.handleTokenResult(data)
        val token = result.getMusicUserToken()
        if (result.isError() || token.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TOKEN, token))
        }
        finish()
    }

    companion object {
        const val EXTRA_TOKEN = "music_user_token"
        private const val SIGN_IN = 1

        /**
         * The main screen's handling of this activity's result (request code 25108): a token is
         * stored and the import that waited for it goes on; without one the waiting import is
         * dropped.
         */
        @JvmStatic
        fun onSignInResult(activity: MainActivity, resultCode: Int, data: Intent?) {
            val token = data?.getStringExtra(EXTRA_TOKEN)
            if (resultCode == Activity.RESULT_OK && !token.isNullOrEmpty()) {
                Options.am = token
                AppleMusicImport.startImport(activity)
            } else {
                AppleMusicImport.pendingRequest = null
            }
        }
    }
}
