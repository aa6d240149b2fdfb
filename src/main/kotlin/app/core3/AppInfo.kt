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

    /** A country code as the catalogue's addresses take it: trimmed, in lower case. */
    @JvmStatic
    fun normalizeCountry(code: String): String = code.trim().lowercase(java.util.Locale.ROOT)

    /** The country of the locale the app's texts are shown in, as it is given ("" when none). */
    @JvmStatic
    fun countryCode(): String = (currentLocale() ?: java.util.Locale.getDefault()).country

    /** [countryCode], normalised. */
    @JvmStatic
    fun currentCountry(): String = normalizeCountry(countryCode())

    /** The name of the language the app's texts are shown in, in English and lower case ("spanish"). */
    @JvmStatic
    fun currentLanguage(): String =
        (currentLocale() ?: java.util.Locale.getDefault()).getDisplayLanguage(java.util.Locale.ENGLISH).lowercase(java.util.Locale.ROOT)

    /** The country codes the catalogue has pages for: the ISO 3166 codes, normalised. */
    @JvmField
    val supportedLanguages: Lazy<Set<String>> = lazy { java.util.Locale.getISOCountries().map { normalizeCountry(it) }.toSet() }

    /** The country whose pages are used when the current one has none (the same as the feed's fallback). */
    @JvmStatic
    fun defaultCode(): String = "us"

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

    /** A duration for display: the source's own [text] when it gave one, else [seconds] as m:ss (h:mm:ss). */
    @JvmStatic
    fun formatDuration(seconds: Long, text: String): String =
        if (text.isNotBlank()) text else app.core3.TimeUtils.formatDuration(seconds * 1000L)
}
