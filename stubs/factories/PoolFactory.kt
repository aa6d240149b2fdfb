// Stands for the factory lambda of Glide's Engine.EngineJobFactory pool (internal to Glide): makes
// the pool's objects for its owner; kind 23 is the engine-job kind.
package factories

import com.bumptech.glide.util.pool.FactoryPools
import com.bumptech.glide.util.pool.StateVerifier

class PoolFactory(private val owner: Any, private val kind: Int) : FactoryPools.Factory<PoolFactory.Entry> {
    override fun create(): Entry = Entry(owner)

    class Entry(val owner: Any) : FactoryPools.Poolable {
        private val verifier = StateVerifier.newInstance()

        override fun getVerifier(): StateVerifier = verifier
    }
}
