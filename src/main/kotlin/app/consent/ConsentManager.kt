package app.consent

import android.app.Activity
import android.preference.PreferenceManager

/**
 * The consent manager: what the user answered in the consent form, read from the IAB TCF values
 * that a consent form stores in the default preferences.
 */
class ConsentManager {

    /** The consent status: [NOT_REQUIRED], [UNKNOWN] (not answered yet), [OBTAINED] or [DENIED]. */
    fun consentStatus(activity: Activity): Int {
        @Suppress("DEPRECATION")
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        if (prefs.getInt(GDPR_APPLIES, 0) != 1) return NOT_REQUIRED
        // Purpose 1 (store and access information on a device) is the first digit.
        val purposes = prefs.getString(PURPOSE_CONSENTS, "") ?: ""
        return when {
            purposes.isEmpty() -> UNKNOWN
            purposes[0] == '1' -> OBTAINED
            else -> DENIED
        }
    }

    companion object {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val OBTAINED = 2
        const val DENIED = 3

        const val GDPR_APPLIES = "IABTCF_gdprApplies"
        const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

        @JvmField
        val instance = ConsentManager()
    }
}
