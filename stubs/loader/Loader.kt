// Stand for Glide's ModelLoader, ModelLoaderFactory and MultiModelLoaderFactory.
package loader

interface Loader

interface LoaderFactory {
    fun newFactory(registry: LoaderRegistry): Loader
}

class LoaderRegistry

/** The loader's settings (a Glide model loader's options, by number). */
class LoaderConfig(@JvmField val kind: Int)

class DataLoader(@JvmField val config: LoaderConfig, @JvmField val kind: Int) : Loader
