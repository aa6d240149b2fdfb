// Stand-in for ShazamKit (not served): the exception a failed ShazamKit call carries, with its code.
package com.shazam.shazamkit

class ShazamKitException(val code: Int, cause: Throwable?) : Exception(cause)
