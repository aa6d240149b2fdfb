// Stands for media3's DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier (private to
// the library): supplies the constructor of an optional extension extractor; `d` is
// getConstructor.
package A2

import java.lang.reflect.Constructor

fun interface l_2 {
    @Throws(ReflectiveOperationException::class)
    fun d(): Constructor<*>?
}
