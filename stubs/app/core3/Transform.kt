// Stands for an unidentified library's cache-option wrapper (probably an image loader's), built by
// LazyProvider cases 28 and 29, which nothing reads. Only its construction is called.
package app.core3

class Transform(@JvmField val option: Any?)

@JvmField val cacheCompression: Any? = null

@JvmField val cacheValidityPolicy: Any? = null
