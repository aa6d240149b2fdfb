// Stands for two library lambdas that app.network.Exchange keeps: `l_2`, the callback of its second
// constructor, and `o_2`, the trailers supplier of an exchange (kind 4), which reads no trailers.
package A3

fun interface l_2 {
    fun invoke(value: Any?)
}

class o_2(val target: Any?, val kind: Int) : () -> okhttp3.Headers {
    override fun invoke(): okhttp3.Headers = okhttp3.Headers.headersOf()
}
