// Stands for ktor-io 2's InsufficientSpaceException, which the served ktor-io 3.1.3 no longer has.
package io.ktor.utils.io.core

class InsufficientSpaceException(message: String) : Exception(message)
