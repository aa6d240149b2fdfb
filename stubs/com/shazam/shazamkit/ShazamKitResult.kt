// Stand-in for ShazamKit (not served): the result of a ShazamKit call, a value or the exception
// that stopped it.
package com.shazam.shazamkit

sealed class ShazamKitResult {
    class Success<T>(@JvmField val a: T) : ShazamKitResult()

    class Failure(@JvmField val reason: ShazamKitException) : ShazamKitResult()
}
