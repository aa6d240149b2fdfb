package app.data

/** Requests to the AI endpoint ([common.AppConfig]), as the top-level [postJsonRequest] of this package makes them. */
object NetworkModule {
    @JvmStatic
    fun postJsonRequest(json: String): ByteArray = app.data.postJsonRequest(json)
}
