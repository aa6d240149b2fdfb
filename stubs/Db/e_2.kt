// Stands for OkHttp's RealResponseBody as app.network.Exchange builds it (content type, length and
// source; kind 1 is that body).
package Db

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class e_2(private val contentType: String?, private val length: Long, private val source: BufferedSource, val kind: Int) : ResponseBody() {
    override fun contentType() = contentType?.toMediaTypeOrNull()

    override fun contentLength(): Long = length

    override fun source(): BufferedSource = source
}
