/*
 * Runs one chat turn: it locks the speak and send buttons, resets text-to-speech and the shown
 * messages, and shows progress. It then either sends the user's text through the view model on the
 * IO dispatcher or, when a non-premium user has no chats left and is not busy, runs
 * interstitialAdCoroutine on the main thread. Afterwards it hides progress, unlocks the buttons
 * and, with speech on, reads out the adapter's first message. The allowance in Options is
 * decremented and saved before sending.
 */
package app.chat

import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import app.core3.hide
import app.core3.show
import app.core3.TimeUtils
import app.core3.now
import com.at.R
import billing.BillingManager
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public suspend fun CoroutineScope.chatStartCoroutine(activity: ChatActivity, pendingMessage: UserMessage) {
    activity.findViewById<View>(R.id.speak).isEnabled = false
    activity.findViewById<View>(R.id.send).isEnabled = false

    activity.prepareChat()

    var speechText = ""
    // The last answer's reading stops with the new chat.
    activity.tts?.shutdown()
    if (Options.tts) activity.tts = TextToSpeech(
        activity,
        TtsInitListener(activity)
    )

    activity.adapter?.let {
        // Only entries also held in activity.messages are removed, and notifyDataSetChanged
        // redraws the whole list.
        it.messages.removeAll(activity.messages)
        it.notifyDataSetChanged()
    }

    activity.findViewById<View>(R.id.progressBar).show()

    val answer1 = activity.getString(R.string.refer_to)
    val answer2 = activity.getString(R.string.bellow)
    val address = "$answer1 $answer2"

    activity.findViewById<TextView>(R.id.address).text = address
    val text = pendingMessage.content

    // the free chat allowance is refilled once a day
    val now = TimeUtils.now()
    // The window starts at the last refill, not the last chat. Example: with lastChatAttemptTime
    // 1,000 and now 86,401,001, the gap exceeds 86,400,000 ms, so availableChat resets.
    if (now -Options.lastChatAttemptTime > 24 * 60 * 60 * 1000) {
        Options.availableChat = activity.freeChats.toLong()
        Options.lastChatAttemptTime = now
    }
    // When isBusy is true the allowance is not checked, so availableChat can drop below zero, for
    // example from 0 to -1.
    val shouldAsk = !BillingManager.isPremium() &&
            !activity.isBusy &&
            Options.availableChat <= 0

    when (shouldAsk) {
        true -> {
            withContext(Dispatchers.Main) {
                interstitialAdCoroutine(activity)
            }
        }
        else -> {
            Options.availableChat--
            // A chat granted by a watched ad is spent.
            activity.isBusy = false

            persistPreferences(activity)

            val viewModel = activity.viewModel.value
            viewModel.apply {
                withContext(Dispatchers.IO) {
                    SendMessageCoroutine(this@apply, text).invoke()
                }
            }
        }
    }

    activity.findViewById<View>(R.id.progressBar).hide()
    activity.findViewById<View>(R.id.speak).isEnabled = true
    activity.findViewById<View>(R.id.send).isEnabled = true

    when(Options.tts) {
        true -> {

            activity.adapter?.let {
                // The adapter's first entry is spoken even when no message was sent, and
                // QUEUE_FLUSH drops any speech still queued.
                speechText = if (it.messages.isEmpty()) "" else it.messages[0].content
            }

            when(speechText.isBlank()) {
                false -> {
                    activity.tts?.let {
                        it.speak(
                            speechText,
                            TextToSpeech.QUEUE_FLUSH,
                            null,
                            ""
                        )
                    }
                }
                else -> {}
            }
        }
        else -> {}
    }
}
