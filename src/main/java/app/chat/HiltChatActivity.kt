package app.chat

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import base.ComponentContext
import com.at.ui.chat.ChatActivity
import kotlin.concurrent.Volatile
import listeners.ContextListener

abstract class HiltChatActivity : ComponentContext(), da.b_2 {
    var stateHolder: E4.d_2? = null
    @Volatile
    var manager: ba.b_2? = null
    val componentManagerLock = Any()
    var injected = false

    init {
        // Registered in init so the listener is in place before a context becomes available.
        this@HiltChatActivity.addOnContextAvailableListener(
            ContextListener(this@HiltChatActivity as ChatActivity, 2))
    }

    final override fun a(): Any? = componentManager().a()

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        val factories = (Tb.b_2.n(aa.a_2::class.java, this) as aa.a_2).a()
        return aa.f_2(factories.b, defaultFactory, factories.c)
    }

    // double-checked lazy creation of the component manager
    fun componentManager(): ba.b_2 {
        // manager is @Volatile, so once it is seen non-null it is fully built. The second check
        // under the lock keeps two threads from creating two managers.
        if (((((this@HiltChatActivity).manager) == null))) {
            synchronized((this@HiltChatActivity).componentManagerLock, {
                if (((((this@HiltChatActivity).manager) == null))) {
                    this@HiltChatActivity.manager = ba.b_2(this@HiltChatActivity)
                }
            })
        }
        return (((this@HiltChatActivity).manager))!!
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is da.b_2) {
            val retainedManager = componentManager().d as ba.b_2
            val owner = retainedManager.c
            val ownerActivity = retainedManager.d as b.m_2
            val factory = aa.d_2(ownerActivity, 1)
            val viewModelStore = owner.viewModelStore
            val defaultCreationExtras = owner.defaultViewModelCreationExtras
            val provider = B1.i(viewModelStore, factory, defaultCreationExtras)
            val modelClass = ba.d_2::class
            // qualifiedName is null for local and anonymous classes, so they cannot be keyed.
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows ViewModelProvider's default-key format, so this returns the same
            // instance the store keeps for ba.d_2.
            val holder = (provider.C("androidx.lifecycle.ViewModelProvider.DefaultKey:$name", modelClass) as ba.d_2).c
            stateHolder = holder
            // An existing value is kept; extras are only filled in when none are set.
            if (holder.b == null) {
                holder.b = defaultViewModelCreationExtras
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        val holder = stateHolder
        if (holder != null) {
            // Clears the extras set in onCreate, so the holder does not keep them after this
            // activity is destroyed.
            holder.b = null
        }
    }
}
