// Stands for androidx.lifecycle.ServiceLifecycleDispatcher (lifecycle-service), whose registry and
// event posting the service calls directly: each event moves the service's lifecycle registry on
// the main thread.
package app.input.commit

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class InputConnectionBinding(owner: LifecycleOwner) {
    @JvmField
    val registry = LifecycleRegistry(owner)

    private val handler = Handler(Looper.getMainLooper())

    fun postEvent(event: Lifecycle.Event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            registry.handleLifecycleEvent(event)
        } else {
            handler.postAtFrontOfQueue { registry.handleLifecycleEvent(event) }
        }
    }
}
