/*
 * Adds the Hilt injection setup beneath the chat screen. At construction it registers a
 * context-available listener. It lazily creates one ActivityComponentManager per instance and
 * routes view-model creation through Hilt's default factory. onCreate takes the saved-state handle
 * holder only when the application hosts a generated component, and onDestroy clears that holder.
 */
package app.chat

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseActivity
import com.at.ui.chat.ChatActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlin.concurrent.Volatile
import listeners.ContextListener

abstract class HiltChatActivity : BaseActivity(), GeneratedComponentManagerHolder {
    var stateHolder: SavedStateHandleHolder? = null
    /**
     * Volatile makes a manager written under the lock visible to threads that read it without the
     * lock.
     */
    @Volatile
    var manager: ActivityComponentManager? = null
    val componentManagerLock = Any()
    var injected = false

    init {
        // Any subclass must be a ChatActivity, because the cast throws ClassCastException
        // otherwise.
        this@HiltChatActivity.addOnContextAvailableListener(
            ContextListener(this@HiltChatActivity as ChatActivity, 2))
    }

    final override fun generatedComponent(): Any = componentManager().generatedComponent()

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    // double-checked lazy creation of the component manager
    override fun componentManager(): ActivityComponentManager {
        // The outer check skips the lock once the manager exists. The inner check stops a second
        // thread that waited on the lock from creating another manager.
        if (((((this@HiltChatActivity).manager) == null))) {
            synchronized((this@HiltChatActivity).componentManagerLock, {
                if (((((this@HiltChatActivity).manager) == null))) {
                    this@HiltChatActivity.manager = ActivityComponentManager(this@HiltChatActivity)
                }
            })
        }
        return (((this@HiltChatActivity).manager))!!
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            // The holder lives in the retained component's view model, kept across recreations.
            val holder = componentManager().savedStateHandleHolder
            stateHolder = holder
            // Extras are set only when the holder is invalid, so a valid holder keeps the extras
            // it already has.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The holder stays null when the application has no generated component, and then nothing
        // is cleared.
        val holder = stateHolder
        if (holder != null) {
            holder.clear()
        }
    }
}
