// Stands for Kotlin's lazy(): GenreCatalog2 builds every entry through LazyFactory.create, in
// about 240 lines, so the name is kept here rather than rewritten at each of them.
package common

object LazyFactory {
    @JvmStatic
    fun create(initializer: () -> Any?): Lazy<Any?> = lazy(initializer)
}
