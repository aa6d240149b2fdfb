// Stands for OkHttp 5's UnreadableResponseBody (internal to OkHttp; the served OkHttp 4.12 has
// none): a body that keeps the stripped body's type and length but cannot be read.
package Db

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class a_2(private val mediaType: MediaType?, private val length: Long) : ResponseBody() {
    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = length

    override fun source(): BufferedSource = throw IllegalStateException("This response's body was stripped and cannot be read")
}
