package app.keys

import common.AppConfig

/** The key of the AI endpoint, for the generators that need one. */
object KeyProvider {
    @JvmStatic
    fun getKey(): String = AppConfig.apiKey
}
