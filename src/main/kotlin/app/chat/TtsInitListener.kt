package app.chat

import android.speech.tts.TextToSpeech
import com.at.ui.chat.ChatActivity
import java.util.Locale

/** Sets the chat's text-to-speech voice to the user's language once the engine is ready. */
class TtsInitListener(private val activity: ChatActivity) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) activity.tts?.language = Locale.getDefault()
    }
}
