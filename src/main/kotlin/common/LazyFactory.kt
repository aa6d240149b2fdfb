// Kotlin's lazy() under the name LazyFactory.create, which GenreCatalog2 calls in about 240
// lines; the name is kept rather than rewritten at each of them.
package common

object LazyFactory {
    @JvmStatic
    fun create(initializer: () -> Any?): Lazy<Any?> = lazy(initializer)
}
