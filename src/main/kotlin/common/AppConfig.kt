package common

/**
 * The AI endpoint that the music generator posts its prompts to. Its address and key are not in
 * the recovered code, so they are blank here and requests to it are not made until they are set.
 */
object AppConfig {
    @JvmField
    var apiUrl: String = ""

    @JvmField
    var apiKey: String = ""
}
