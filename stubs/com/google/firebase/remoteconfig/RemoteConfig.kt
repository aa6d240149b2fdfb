// Stands for Firebase Remote Config's Kotlin extension `Firebase.remoteConfig` (not served).
package com.google.firebase.remoteconfig

import com.google.firebase.Firebase

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
