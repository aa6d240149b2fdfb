// Stands for the private members of androidx.lifecycle's ProcessLifecycleOwner that its delayed
// pause/stop runnable reads (RunnableDispatcher kind 20), reached through reflection.
package app.task

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

private fun ProcessLifecycleOwner.field(name: String) =
    ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }

internal val ProcessLifecycleOwner.registry: LifecycleRegistry
    get() = field("registry").get(this) as LifecycleRegistry

internal val ProcessLifecycleOwner.resumedCounter: Int
    get() = field("resumedCounter").getInt(this)

internal val ProcessLifecycleOwner.startedCounter: Int
    get() = field("startedCounter").getInt(this)

internal var ProcessLifecycleOwner.pauseSent: Boolean
    get() = field("pauseSent").getBoolean(this)
    set(value) = field("pauseSent").setBoolean(this, value)

internal var ProcessLifecycleOwner.stopSent: Boolean
    get() = field("stopSent").getBoolean(this)
    set(value) = field("stopSent").setBoolean(this, value)
