package chat

import com.at.ui.chat.ChatActivity

/** Hilt's injector of the chat screen, which its activity component ([app.core2.AppComponent]) is. */
interface ChatInjector {
    fun injectChatActivity(activity: ChatActivity)
}
