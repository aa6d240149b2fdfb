package adstore

/** An ad load under way: the [store] it goes to, its [request] and the [ad] being loaded. */
class PendingAdLoad(@JvmField val store: Any?, @JvmField val request: Any?, @JvmField val ad: Any?)
