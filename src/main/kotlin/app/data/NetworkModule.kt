package app.data

import common.AppConfig
import java.net.HttpURLConnection
import java.net.URL

/** Requests to the AI endpoint ([AppConfig]). */
object NetworkModule {
    /**
     * POSTs [json] to [AppConfig.apiUrl] with the bearer key and returns the response body (the
     * generated audio). Any failure, a non-2xx answer or an unset endpoint gives an empty array.
     */
    @JvmStatic
    fun postJsonRequest(json: String): ByteArray {
        val apiUrl = AppConfig.apiUrl
        if (apiUrl.isBlank()) return ByteArray(0)
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(apiUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Authorization", "Bearer ${AppConfig.apiKey}")
            connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) {
                throw Exception("Unexpected code ${connection.responseCode}")
            }
            connection.inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            println("Error during request: ${e.message}")
            ByteArray(0)
        } finally {
            connection?.disconnect()
        }
    }
}
