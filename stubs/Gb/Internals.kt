// Stands for OkHttp's connection internals that app.network.Exchange (OkHttp's Exchange) calls, which
// OkHttp 4.12 keeps internal: RealCall (`n_2`, `h` = messageDone), ExchangeFinder (`g_2`),
// RealConnection (`o_2`, `c` = trackFailure), the request-body sink (`e_2`) and the response-body
// source (`f_2`) of an exchange.
package Gb

import app.network.Exchange
import java.io.IOException
import okio.ForwardingSink
import okio.ForwardingSource
import okio.Sink
import okio.Source

open class n_2 {
    open fun h(exchange: Exchange, responseDone: Boolean, requestDone: Boolean, e: IOException?): IOException? = e
}

open class g_2

open class o_2 {
    open fun c(call: n_2, e: IOException) {}
}

class e_2(val exchange: Exchange, delegate: Sink, val contentLength: Long) : ForwardingSink(delegate)

class f_2(val exchange: Exchange, delegate: Source, val contentLength: Long) : ForwardingSource(delegate)
