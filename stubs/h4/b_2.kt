// Stands for ShazamKit's public error (obfuscated in the SDK; ShazamKit is not served): code,
// cause, and whether the server failed.
package h4

import s9.c_2

class b_2(@JvmField val a: c_2, @JvmField val b: Throwable?, @JvmField val c: Boolean)
