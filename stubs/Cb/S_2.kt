// Stands for OkHttp's Response.Builder as its Exchange fills it (internal fields in OkHttp 4.12):
// the exchange `m` and the trailers supplier `n`.
package Cb

class S_2 {
    @JvmField var m: Any? = null
    @JvmField var n: Any? = null
}
