/*
 * Runs persistPreferences for the activity inside a coroutine scope.
 */
package app.chat

import com.at.ui.chat.ChatActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.preferencesInitCoroutine(activity:ChatActivity) {
    persistPreferences(activity)
}
