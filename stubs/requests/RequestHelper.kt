// Stands for the Dropbox SDK's DbxRequestUtil calls that RequestPopup makes under other names; each
// hands on to the SDK's public form.
package requests

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.DbxRequestUtil
import com.dropbox.core.http.HttpRequestor
import headers.RequestHeader

object RequestHelper {
    /** The SDK's user-agent identifier of its requests. */
    @JvmField
    val defaultCode = "Dropbox-Java-SDK"

    @JvmStatic
    fun postRaw(config: DbxRequestConfig, route: String?, host: String?, body: ByteArray?, headers: List<RequestHeader>): HttpRequestor.Response =
        DbxRequestUtil.startPostRaw(config, defaultCode, host, route, body, headers.map { HttpRequestor.Header(it.name, it.value) })

    @JvmStatic
    fun unexpectedResponse(response: HttpRequestor.Response): DbxException = DbxRequestUtil.unexpectedStatus(response)

    @JvmStatic
    fun headerValue(response: HttpRequestor.Response, name: String): String? = response.headers[name]?.firstOrNull()
}
