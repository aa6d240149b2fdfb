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
}
