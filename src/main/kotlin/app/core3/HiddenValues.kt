package app.core3

import android.preference.PreferenceManager
import com.at.BaseApplication

/** The code's hidden strings are not decoded: the text comes back as it was given. */
fun String.decode(): String = ActivityUtils.decode(this)

/** The app's preference (default SharedPreferences) string under [key], "" when unset. */
@Suppress("DEPRECATION")
fun preference(key: String): String {
    val context = BaseApplication.appContext ?: return ""
    return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "") ?: ""
}

/** The remote base and suffix of the app's links, read from Remote Config under hidden keys. */
val remoteBase: String
    get() = RemoteConfigKeys.lookup("")

val remoteSuffix: String
    get() = RemoteConfigKeys.lookup("")

/** The filter part of the energetic playlist's query; its literal is hidden. */
@JvmField
val EXPLICIT_FILTER: Lazy<String> = lazy { ViewUtils.g("") }
