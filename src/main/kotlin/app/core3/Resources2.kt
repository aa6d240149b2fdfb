package app.core3

import java.util.Locale

/** Resource and language helpers. */
object Resources2 {
    /** The resolver of hidden resource strings: the text comes back as it was given. */
    @JvmStatic
    fun getString(text: String): String = ResourceStrings.getString(text)

    /** The decoder of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun decode(text: String): String = text

    /** The English name of the language with code [code], for example "German" for "de". */
    @JvmStatic
    fun languageName(code: String): String = Locale(code).getDisplayLanguage(Locale.ENGLISH)

    /** The app's HTTP client, for pages read as text. */
    @JvmStatic
    fun httpClient(): HttpClients = HttpClients.getInstance()

    /** The config value that configLoadLambda loads once ("" after a failed or blank load). */
    @JvmStatic
    var configValue: String? = null
}
