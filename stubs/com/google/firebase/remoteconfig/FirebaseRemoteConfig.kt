// Stands for Firebase Remote Config's `FirebaseRemoteConfig`, which is not served. Nothing is
// fetched, so every key reads as Remote Config's default for a missing string: "".
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    fun getString(key: String): String = ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
