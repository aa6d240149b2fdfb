// Stands for Firebase Remote Config's `FirebaseRemoteConfig`, which is not served. Nothing is
// fetched, so every key reads as its in-app default (setDefaultsAsync), else as Remote Config's
// default for a missing string: "".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var defaults: Map<String, Any> = emptyMap()

    fun getString(key: String): String = defaults[key]?.toString() ?: ""

    /** Sets the in-app defaults, replacing those set before. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = HashMap(defaults)
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
