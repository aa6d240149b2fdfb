// Stands for ktor-client-core's ConnectTimeoutException (not on this build's class path).
package io.ktor.client.network.sockets

import java.io.IOException

class ConnectTimeoutException(message: String, cause: Throwable?) : IOException(message, cause)
