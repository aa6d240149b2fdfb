// Glide's FactoryPools.threadSafe under the name RequestPopup uses.
package pools

import com.bumptech.glide.util.pool.FactoryPools

object ObjectPools {
    @JvmStatic
    fun <T : FactoryPools.Poolable> synchronizedPool(size: Int, factory: FactoryPools.Factory<T>): androidx.core.util.Pools.Pool<T> =
        FactoryPools.threadSafe(size, factory)
}
