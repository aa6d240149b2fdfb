/*
 * Sets the live data to the given mutable list; callers run this on the main thread.
 */
package app.chat

import androidx.lifecycle.MutableLiveData

class ShowReplyMessages(
    private val liveData: MutableLiveData<List<ChatMessage>>,
    private val messages: MutableList<ChatMessage>
) {
    suspend operator fun invoke() {
        liveData.value = messages
    }
}
