package app.chat

/**
 * An answer of the music assistant in the chat. It starts empty and is filled while the reply
 * streams in; [message] is its text so far.
 */
class MusicDetails : ChatMessage(-1, System.currentTimeMillis(), "") {
    val message: String
        get() = content
}
