/*
 * Supplies AssetFileDescriptor data for raw resource ids in two roles. As a Glide
 * ModelLoaderFactory, build hands off to Glide's own DirectResourceLoader factory for the stored
 * context. Through the overridden f_2 methods, a reports the data class, c opens the resource by
 * id and d closes what c opened.
 */
package app.core3

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import com.bumptech.glide.load.model.DirectResourceLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import l6.f_2

class AssetFdLoader(val context: Context, val kind: Int) : ModelLoaderFactory<Int, AssetFileDescriptor>, f_2<AssetFileDescriptor> {
    constructor(context: Context) : this(context, 0)

    override fun a(): Class<AssetFileDescriptor> = AssetFileDescriptor::class.java

    /**
     * The theme is ignored. openRawResourceFd throws Resources.NotFoundException for an unknown
     * id.
     */
    override fun c(model: Int, theme: Resources.Theme?, resources: Resources): AssetFileDescriptor = resources.openRawResourceFd(model)

    /**
     * Releases a descriptor returned by c, so each opened descriptor should reach this once.
     */
    override fun d(data: AssetFileDescriptor) = data.close()
    /**
     * Glide's raw-resource loader of descriptors (its own opener, as Glide keeps the loader's
     * constructor to itself).
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Int, AssetFileDescriptor> =
        DirectResourceLoader.assetFileDescriptorFactory(context).build(factory)

    /**
     * Nothing to release, since build makes a fresh loader each time and keeps nothing.
     */
    override fun teardown() {}
}
