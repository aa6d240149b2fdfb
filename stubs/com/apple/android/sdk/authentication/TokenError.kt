// Stands for Apple MusicKit for Android's TokenError, which is not served: the errors that the
// stand-in gives.
package com.apple.android.sdk.authentication

enum class TokenError { USER_CANCELLED, TOKEN_FETCH_ERROR }
