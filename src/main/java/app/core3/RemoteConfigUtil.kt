/*
 * Splits comma-separated Remote Config strings into trimmed entries and holds a mutable ad mode.
 */
package app.core3

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object RemoteConfigUtil {
    var adMode = AdMode.AD
    fun splitCommaList(value: String): ArrayList<String> {
        return value.split(",").mapTo(ArrayList()) { it.trim() }
    }

    fun addRemoteValues(config: FirebaseRemoteConfig, key: String, set: MutableSet<String>) {
        // A missing key reads "" and adds nothing, while " a, b" adds "a" and "b".
        config.getString(key).takeIf(String::isNotEmpty)?.let { set.addAll(splitCommaList(it)) }
    }
}
