package app.core3

import java.util.Locale

/** The languages the app works in. */
object LanguageSettings {
    /** The system's language code, for example "en". */
    @JvmStatic
    fun getSYSTEMLANGUAGE(): String = Locale.getDefault().language

    /** The language code the app currently shows its texts in. */
    @JvmStatic
    fun currentLanguage(): String = Locale.getDefault().language

    /** The search page address, with a %d for the result offset (hidden in the code: blank). */
    @JvmStatic
    var searchFormat: Lazy<String> = lazy { ViewUtils.g("") }
}
