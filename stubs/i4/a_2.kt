// Stands for ShazamKit's client error (obfuscated in the SDK; ShazamKit is not served): its kind
// and its cause.
package i4

class a_2(@JvmField val a: b_2, @JvmField val b: Throwable?)
