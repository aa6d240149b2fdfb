/*
 * Sets the live data to the given list, which must happen on the main thread.
 */
package app.chat

import androidx.lifecycle.MutableLiveData

class PublishMessages(
    private val liveData: MutableLiveData<List<ChatMessage>>,
    private val messages: List<ChatMessage>
) {
    suspend operator fun invoke() {
        liveData.value = messages
    }
}
