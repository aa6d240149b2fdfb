package com.at.components.options

import android.content.Context
import android.content.SharedPreferences
import com.at.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The user's settings, each kept in SharedPreferences under its own name. */
object Options {
    private val prefs: SharedPreferences
        get() = BaseApplication.appContext!!.getSharedPreferences("options", Context.MODE_PRIVATE)

    private class Pref<T>(private val default: T) : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val p = prefs
            return when (default) {
                is Boolean -> p.getBoolean(property.name, default)
                is Int -> p.getInt(property.name, default)
                is Long -> p.getLong(property.name, default)
                is Float -> p.getFloat(property.name, default)
                else -> p.getString(property.name, default as String?)
            } as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val e = prefs.edit()
            when (value) {
                is Boolean -> e.putBoolean(property.name, value)
                is Int -> e.putInt(property.name, value)
                is Long -> e.putLong(property.name, value)
                is Float -> e.putFloat(property.name, value)
                else -> e.putString(property.name, value as String?)
            }
            e.apply()
        }
    }

    @JvmStatic var recordAudioRationaleAsked by Pref(false)
    @JvmStatic var notificationsRationaleAsked by Pref(false)
    @JvmStatic var wifiOnly by Pref(false)
    @JvmStatic var storageAccessRationaleAsked by Pref(false)
    @JvmStatic var genres by Pref("")
    @JvmStatic var pinnedGenre by Pref(0)
}

