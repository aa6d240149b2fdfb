package app.core3

import android.app.Activity
import app.util.logAnalyticsEvent
import billing.BillingManager
import com.at.BaseApplication
import com.at.R

/** Facts about the app and its user that screens show or report. */
object AppInfo {
    /** Reports that [activity]'s screen is shown (an analytics screen view). */
    @JvmStatic
    fun track(activity: Activity) {
        logAnalyticsEvent("screen_view", arrayOf(
            arrayOf("screen_name", activity.javaClass.simpleName),
            arrayOf("screen_class", activity.javaClass.name)))
    }

    /**
     * The line under the settings' Ads button: that there are none for a premium user, else that
     * ads are on, followed with [withHint] by how to remove them.
     */
    @JvmStatic
    fun adsRemainingText(withHint: Boolean): String {
        val context = BaseApplication.appContext ?: return ""
        if (BillingManager.isPremium()) return context.getString(R.string.ads_off)
        val text = context.getString(R.string.ads_on)
        return if (withHint) text + " " + context.getString(R.string.ads_remove_hint) else text
    }

    /** The names of the extra categories that the home grid shows after the genres; none are set in the build. */
    @JvmField
    val lazyValue: Lazy<Array<String>> = lazy { arrayOf<String>() }

    /** The title shown for extra category [name]: the name as it is. */
    @JvmStatic
    fun wrap(name: String): String = name

    /** The locale the app's texts are shown in; null before the application exists. */
    @JvmStatic
    fun currentLocale(): java.util.Locale? {
        val context = BaseApplication.appContext ?: return null
        return androidx.core.os.ConfigurationCompat.getLocales(context.resources.configuration).get(0)
    }

    /** The language the app's texts are shown in (an ISO 639 code, "en" before the application exists). */
    @JvmStatic
    val currentLanguage: String
        get() = currentLocale()?.language?.ifEmpty { null } ?: "en"

    /** The languages a user can pick for the home content: the ISO 639 codes. */
    @JvmStatic
    val languages: List<String>
        get() = java.util.Locale.getISOLanguages().toList()

    /** The BCP 47 tag of language [code]. */
    @JvmStatic
    fun toLanguageTag(code: String): String = java.util.Locale(code).toLanguageTag()

    /** The name of the language [tag] in that language, for example "Deutsch" for "de". */
    @JvmStatic
    fun displayName(tag: String): String {
        val locale = java.util.Locale.forLanguageTag(tag)
        return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
    }
}
