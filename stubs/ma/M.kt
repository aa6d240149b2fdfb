// Stands for ktor's timeout exceptions (ktor-client-core is not on this build's class path): the
// socket-timeout exception made for a request.
package ma

import java.io.IOException

object M {
    @JvmStatic
    fun a(request: qa.e_2, cause: Throwable?): Throwable =
        IOException("Socket timeout has expired [url=${request.a}]", cause)
}
