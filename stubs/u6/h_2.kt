// Stands for Glide's LifecycleLifecycle (com.bumptech.glide.manager, package-private): a Glide
// Lifecycle that follows an androidx Lifecycle.
package u6

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener

/**
 * Relays an androidx Lifecycle's start, stop and destroy events to its listeners, and tells each
 * added listener the current state.
 */
class h_2(private val lifecycle: androidx.lifecycle.Lifecycle) : Lifecycle, DefaultLifecycleObserver {
    private val listeners = LinkedHashSet<LifecycleListener>()

    init {
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        listeners.toList().forEach { it.onStart() }
    }

    override fun onStop(owner: LifecycleOwner) {
        listeners.toList().forEach { it.onStop() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        listeners.toList().forEach { it.onDestroy() }
        owner.lifecycle.removeObserver(this)
    }

    override fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
        when {
            lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED -> listener.onDestroy()
            lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED) -> listener.onStart()
            else -> listener.onStop()
        }
    }

    override fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }
}
