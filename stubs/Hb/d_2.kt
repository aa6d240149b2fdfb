// Stands for OkHttp's ExchangeCodec (internal to OkHttp) as app.network.Exchange calls it: `e`
// createRequestBody, `h` connection, `c` reportedContentLength, `d` openResponseBodySource, `f`
// readResponseHeaders.
package Hb

import Cb.S_2
import Gb.o_2
import okhttp3.Request
import okhttp3.Response
import okio.Sink
import okio.Source

interface d_2 {
    fun e(request: Request, contentLength: Long): Sink
    fun h(): o_2
    fun c(response: Response): Long
    fun d(response: Response): Source
    fun f(expectContinue: Boolean): S_2?
}
