// Stands for the listener that Glide's LifecycleRequestManagerRetriever adds to each lifecycle
// (an anonymous class inside the library): when the lifecycle ends, its RequestManager is
// forgotten.
package u6

import app.data.Dispatcher
import com.bumptech.glide.manager.LifecycleListener

class j_2(private val retriever: Dispatcher, private val lifecycle: androidx.lifecycle.Lifecycle) : LifecycleListener {
    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {
        (retriever.state as HashMap<*, *>).remove(lifecycle)
    }
}
