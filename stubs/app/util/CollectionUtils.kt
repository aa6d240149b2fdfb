// Kotlin's collectionSizeOrDefault (internal to the standard library) under the name
// ComposeContentLambda uses.
package app.util

object CollectionUtils {
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default
}
