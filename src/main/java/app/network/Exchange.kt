/*
 * Runs one HTTP exchange through codec: it wraps the request body and the response body that codec
 * provides and reads response headers, recording each IOException through trackFailure before
 * rethrowing it. finishExchange passes the done flags and any error to call.h. The second
 * constructor stores a context, a name and a callback in the same three fields.
 */
package app.network

import okhttp3.Request
import Cb.S_2
import okhttp3.Response
import Gb.g_2
import Gb.n_2
import Gb.o_2
import Hb.d_2
import android.content.Context
import java.io.IOException
import java.net.ProtocolException
import okhttp3.internal.http.RealResponseBody
import okio.buffer

class Exchange {
    val call: Any?
    val finder: Any?
    val codec: Any?
    var isDuplex = false
    var hasFailure = false

    constructor(call: n_2, finder: g_2, codec: d_2) {
        this.call = call
        this.finder = finder
        this.codec = codec
    }

    constructor(context: Context?, name: String?, callback: A3.l_2, isDuplex: Boolean, hasFailure: Boolean) {
        this.call = context
        this.finder = name
        this.codec = callback
        this.isDuplex = isDuplex
        this.hasFailure = hasFailure
    }

    fun finishExchange(requestDone: Boolean, responseDone: Boolean, e: IOException?): IOException? {
        // The error is recorded first, so hasFailure is already true when call.h runs.
        if (e != null) trackFailure(e)
        return (call as n_2).h(this, responseDone, requestDone, e)
    }

    @Throws(ProtocolException::class)
    fun createRequestBody(request: Request, isDuplex: Boolean): Gb.e_2 {
        this.isDuplex = isDuplex
        // A request without a body throws here; the same length goes to codec.e and to the
        // wrapper.
        val length = request.body!!.contentLength()
        return Gb.e_2(this, (codec as d_2).e(request, length), length)
    }

    /**
     * Throws IllegalStateException when codec.h() does not return an o_2.
     */
    fun connectionForTunnel(): o_2 = (codec as d_2).h() as? o_2 ?: throw IllegalStateException("no connection for CONNECT tunnels")

    @Throws(IOException::class)
    fun openResponseBody(response: Response): RealResponseBody {
        return try {
            val contentType = response.header("Content-Type")
            val length = (codec as d_2).c(response)
            val source = Gb.f_2(this, (codec as d_2).d(response), length)
            RealResponseBody(contentType, length, source.buffer())
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): S_2? {
        try {
            // A null from codec.f is returned unchanged; otherwise the result gets this exchange
            // in m and a new A3.o_2 in n.
            return (codec as d_2).f(expectContinue)?.apply {
                m = this@Exchange
                n = A3.o_2(this@Exchange, 4)
            }
        } catch (e: IOException) {
            trackFailure(e)
            throw e
        }
    }

    fun trackFailure(e: IOException) {
        hasFailure = true
        (codec as d_2).h().c(call as n_2, e)
    }
}
