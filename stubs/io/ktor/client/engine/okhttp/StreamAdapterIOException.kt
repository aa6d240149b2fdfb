// Stands for ktor-client-okhttp's StreamAdapterIOException (not on this build's class path): an
// I/O failure that wraps the real cause.
package io.ktor.client.engine.okhttp

import java.io.IOException

class StreamAdapterIOException(cause: Throwable) : IOException(cause)
