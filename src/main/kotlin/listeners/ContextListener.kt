package listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import chat.ChatInjector
import com.at.ui.chat.ChatActivity

/**
 * Hilt's injection of the chat screen ([kind] 2), run once its context is available: the
 * screen's component injects it, once.
 */
class ContextListener(private val activity: ChatActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
            (activity.generatedComponent() as ChatInjector).injectChatActivity(activity)
        }
    }
}
