package common

/**
 * The AI endpoint that the music generator posts its prompts to. Its address and key are not in
 * the app's code, so they are blank here and requests to it are not made until they are set.
 */
object AppConfig {
    @JvmField
    var apiUrl: String = ""

    @JvmField
    var apiKey: String = ""

    /** The app's link that a share carries (the store page the settings' share names). */
    @JvmStatic
    val shareLink: String
        get() = app.core3.GenreCatalog2.cachedValueU2.value as String

    /** The support address a report goes to. */
    @JvmStatic
    val supportEmail: String
        get() = app.core3.GenreCatalog2.contactEmail.value
}
