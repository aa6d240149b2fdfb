package app.chat

import androidx.lifecycle.MutableLiveData as M

/**
 * Sets liveData from the list object itself; nothing is copied here.
 */
class RefreshMessages(
    private val liveData: M<List<ChatMessage>>,
    private val messages: MutableList<ChatMessage>
) {
    suspend operator fun invoke() {
        liveData.value = messages
    }
}
