package app.chat

import android.content.Context
import com.at.components.options.Options

/** Writes the chat's quota settings (chats left, time of the last refill) to storage at once. */
fun persistPreferences(context: Context) {
    context.applicationContext.getSharedPreferences("options", Context.MODE_PRIVATE).edit()
        .putLong("availableChat", Options.availableChat)
        .putLong("lastChatAttemptTime", Options.lastChatAttemptTime)
        .commit()
}
